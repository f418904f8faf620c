/*
 * Shows a list of customers, each with a photo, a name, a mobile number and a radio button, and
 * lets one customer be checked and the list be searched. The adapter keeps a current list that is
 * bound to rows, a snapshot of the full list taken on the first search, and the checked position
 * within the current list. A search builds copies of matching customers and swaps them in as the
 * current list. getItem maps a shown row back to its listed original, which lets the checked
 * customer keep its check across searches.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.datamodels.RecentCustomerModel;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CustomerAddressAdapter extends RecyclerView.Adapter<CustomerAddressAdapter.CustomViewHolder> {
    /**
     * Full list for searching; null until the first search copies the current list into it.
     */
    private  ArrayList<RecentCustomerModel> mOriginalValues;
    private  ArrayList<RecentCustomerModel> mDisplayedValues;
    /**
     * Rows now shown; replaced by each search result, so every position refers to this list.
     */
    private List<RecentCustomerModel> feedItemList;
    private Context mContext;

    /**
     * Checked row index in the current list, or -1 when no row is checked.
     */
    private int is_Selectd=-1;

    public CustomerAddressAdapter(Context context, List<RecentCustomerModel> feedItemList) {
        this.feedItemList = feedItemList;
        this.mContext = context;

    }

    @Override
    public CustomViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflating without a parent drops the root layout params from the XML, so the next line
        // gives each row full width and its natural height.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recent_booked_customer, null, false);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, final int position) {
        final RecentCustomerModel feedItem = feedItemList.get(position);
        String image =feedItem.getCustomer_profile();
        // The gender test ignores case; "MALE" selects the male drawable for the photo, and every
        // other value selects the female drawable.
        if(feedItem.getCustomer_gender().equalsIgnoreCase("MALE"))
            Util.loadImage(customViewHolder.customer_profile, image,R.drawable.male_icon);
        else
            Util.loadImage(customViewHolder.customer_profile, image,R.drawable.female);

        // Both states are set because holders are recycled, and a reused row could otherwise keep
        // an old check.
        if(is_Selectd==position) customViewHolder.selected.setChecked(true);
        else customViewHolder.selected.setChecked(false);

        customViewHolder.customer_name.setText(feedItem.getCustomer_name());
        customViewHolder.customer_mobile.setText(feedItem.getCustomer_mobile());

    }

    @Override
    public int getItemCount() {
        return (null != feedItemList ? feedItemList.size() : 0);
    }

    /** The customer shown at pos: a filtered row is a copy, so its listed original is returned. */
    public RecentCustomerModel getItem(int pos){
        RecentCustomerModel row = feedItemList.get(pos);
        // The match needs both id and mobile to be equal, and the first match in the list wins.
        // Before any search the row itself is the first match.
        for (RecentCustomerModel original : mOriginalValues != null ? mOriginalValues : feedItemList) {
            if (original.getCustomer_id().equals(row.getCustomer_id()) && original.getCustomer_mobile().equals(row.getCustomer_mobile())) {
                return original;
            }
        }
        return row;
    }

    public void setSelected(int pos){
        try {
            // No range check is done here; notifyDataSetChanged rebinds every row, which clears
            // the old check and sets the new one.
            is_Selectd = pos;
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Filter getFilter() {
        Filter filter = new Filter() {
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, Filter.FilterResults results) {

                // Swaps in the filter's result list, so positions refer to the filtered rows from
                // here on; the check moves with the picked customer, or clears when that customer
                // is not listed. For an empty query this is the snapshot list object itself.
                RecentCustomerModel picked = is_Selectd >= 0 && is_Selectd < feedItemList.size() ? getItem(is_Selectd) : null;
                feedItemList= (ArrayList<RecentCustomerModel>) results.values;
                is_Selectd = -1;
                for (int i = 0; picked != null && i < feedItemList.size(); i++) {
                    // Originals are compared by identity, so the check stays on the same listed
                    // customer whatever its new position is.
                    if (getItem(i) == picked) is_Selectd = i;
                }
                notifyDataSetChanged();
            }

            @Override
            protected Filter.FilterResults performFiltering(CharSequence constraint) {

                Filter.FilterResults results = new Filter.FilterResults();
                final ArrayList<RecentCustomerModel> FilteredArrList = new ArrayList<RecentCustomerModel>();

                // The snapshot is taken once, on the first search, so later searches always filter
                // that same full list.
                if (mOriginalValues == null) {
                    mOriginalValues = new ArrayList<RecentCustomerModel>(feedItemList);
                }

                if (constraint == null || constraint.length() == 0) {

                    results.count = mOriginalValues.size();
                    results.values = mOriginalValues;
                } else {
                    // The query is lowercased and compared with lowercased fields, so matching
                    // ignores case. For example, "98" matches a customer whose mobile contains 98
                    // even when the name does not.
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < mOriginalValues.size(); i++) {
                        String data = mOriginalValues.get(i).getCustomer_name();
                        String data2 = mOriginalValues.get(i).getCustomer_mobile();
                        // The name is tested first, and the mobile is tested only when the name
                        // fails, so each customer is added at most once.
                        if (data.toLowerCase().contains(constraint.toString())) {
                            FilteredArrList.add(new RecentCustomerModel(mOriginalValues.get(i).getCustomer_name(),
                                    mOriginalValues.get(i).getCustomer_profile(),
                                    mOriginalValues.get(i).getCustomer_gender(),
                                    mOriginalValues.get(i).getCustomer_id(),
                                    mOriginalValues.get(i).getCustomer_mobile()));
                        } else if (data2.toLowerCase().contains(constraint.toString())) {
                            FilteredArrList.add(new RecentCustomerModel(mOriginalValues.get(i).getCustomer_name(),
                                    mOriginalValues.get(i).getCustomer_profile(),
                                    mOriginalValues.get(i).getCustomer_gender(),
                                    mOriginalValues.get(i).getCustomer_id(),
                                    mOriginalValues.get(i).getCustomer_mobile()));
                        }
                    }
                    results.count = FilteredArrList.size();
                    results.values = FilteredArrList;
                }
                return results;
            }
        };
        return filter;
    }

    /**
     * Looks up the four row views once per inflated row, so binding does not search the view tree
     * again.
     */
    public static class CustomViewHolder extends RecyclerView.ViewHolder  {
        protected CircleImageView customer_profile;
        protected TextView customer_name;
        protected TextView customer_mobile;
        protected RadioButton selected;



        public CustomViewHolder(View view) {
            super(view);
            this.customer_profile = (CircleImageView)view.findViewById(R.id.customer_profile);
            this.customer_name = (TextView) view.findViewById(R.id.customer_name);
            this.customer_mobile = (TextView) view.findViewById(R.id.customer_mobile);
            this.selected=(RadioButton)view.findViewById(R.id.select);

        }


    }
}
