/*
 * Lists prescription sub-categories, each with an icon and a name, in a RecyclerView.
 * Long-pressing a row opens a popup whose edit and delete entries are visible only when the item's
 * delete flag is "YES". Edit opens the fragment's sub-category dialog, and delete calls
 * tab_manage_sub_category with the adapter's pres_catg_id, an empty name and "DELETE". getFilter
 * runs a word-based search over mArrayList, and publishing stores the same result list in both
 * data and the fragment's pres_symptoms_catg_list, so the fragment sees exactly the rows on
 * screen.
 */
package com.selnero.doctor.twohundredseventy.tabmodule;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;

public class TabSymptomCatgAdapter extends RecyclerView.Adapter<TabSymptomCatgAdapter.ViewHolder> implements Filterable {
    private LayoutInflater layoutInflater;
    /**
     * List currently shown; replaced by each filter result.
     */
    private ArrayList<TabDataModal> data;
    /**
     * Full list that each filter pass searches; it starts as the same object as data.
     */
    private ArrayList<TabDataModal> mArrayList;
    private Context context;
    TabPrescriptionFragment tabPrescriptionFragment;
    /**
     * Parent category id, sent with every delete request from this adapter.
     */
    String pres_catg_id;

    public TabSymptomCatgAdapter(Context context, ArrayList<TabDataModal> data, TabPrescriptionFragment tabPrescriptionFragment,String pres_catg_id) {
        this.data = data;
        this.mArrayList = data;
        this.context = context;
        this.pres_catg_id=pres_catg_id;
        this.tabPrescriptionFragment=tabPrescriptionFragment;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.
                from(context).
                inflate(R.layout.tab_symptom_catg_list, parent, false);
        itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        final TabSymptomCatgAdapter.ViewHolder holder=new TabSymptomCatgAdapter.ViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(final TabSymptomCatgAdapter.ViewHolder holder, final int position) {
        // R.drawable.user_placeholder is passed to Util.loadImage along with the item's icon
        // value.
        Util.loadImage(holder.symptom_catg_icon,data.get(position).getPres_sub_catg_icon(),R.drawable.user_placeholder);
        holder.symptom_catg_name.setText(data.get(position).getPres_sub_catg_name());

        // The handler keeps the position from bind time; publishResults calls
        // notifyDataSetChanged, so rows are bound again after filtering and the position stays
        // current.
        holder.catg_layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view)
            {
                PopupMenu popup = new PopupMenu(context, holder.catg_layout);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.tab_sub_catg_menu, popup.getMenu());
                Menu menu = popup.getMenu();
                MenuItem action_catg_delete = menu.findItem(R.id.action_catg_delete);
                MenuItem action_catg_edit = menu.findItem(R.id.action_catg_edit);
                // The flag is compared to "YES" ignoring case; any other value hides both entries,
                // leaving a popup with neither, and a null flag would throw.
                if (data.get(position).getSub_category_is_delete().equalsIgnoreCase("YES"))
                {
                    action_catg_delete.setVisible(true);
                    action_catg_edit.setVisible(true);
                }
                else
                {
                    action_catg_delete.setVisible(false);
                    action_catg_edit.setVisible(false);
                }
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        int id = item.getItemId();
                        if (id == R.id.action_catg_edit)
                        {
                            tabPrescriptionFragment.sub_catg_layout_Dialog(data.get(position).getPres_sub_catg_id(),data.get(position).getPres_sub_catg_name());
                        }
                        else if (id == R.id.action_catg_delete)
                        {
                            tabPrescriptionFragment.tab_manage_sub_category(pres_catg_id,
                                    "",
                                    "DELETE",
                                    data.get(position).getPres_sub_catg_id());
                        }
                        return true;
                    }
                });
                popup.show();
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<TabDataModal> result;
                // An empty query restores the full list object; a query made only of spaces is not
                // empty, and trimming and splitting it gives one empty word, which every name
                // contains, so all items match.
                if (charString.isEmpty()) {
                    result = mArrayList;
                } else {
                    // The query is trimmed and split on runs of whitespace.
                    String[] splitStr = charString.trim().split("\\s+");

                    ArrayList<TabDataModal> filteredList = new ArrayList<>();

                    // The first word adds every item whose name contains it. A later word adds a
                    // matching item only if no item already collected contains that word. With
                    // "Fever", "Cough" and "Cold" and the query "fe co", "fe" adds Fever, and "co"
                    // adds Cough; Cold is then skipped because Cough, now in the list, contains
                    // "co". An item already added always contains the current word, so no item
                    // appears twice, and results are grouped by word in mArrayList order.
                    for (int i = 0; i < splitStr.length; i++)
                    {
                        for (TabDataModal patientModel : mArrayList) {

                            if (patientModel.getPres_sub_catg_name().toLowerCase().contains(splitStr[i].toLowerCase())) {

                                boolean is_find=false;
                                if(i>0)
                                {
                                    for(TabDataModal matchedModel :filteredList)
                                    {
                                        if(matchedModel.getPres_sub_catg_name().toLowerCase().contains(splitStr[i].toLowerCase()))
                                        {
                                            is_find = true;
                                            break;
                                        }
                                    }
                                }
                                if (!is_find) {
                                    filteredList.add(patientModel);
                                }
                            }
                        }

                    }
                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // data and the fragment's field now hold the same list object, so a change to
                // either is seen by both.
                data = (ArrayList<TabDataModal>) filterResults.values;
                tabPrescriptionFragment.pres_symptoms_catg_list= (ArrayList<TabDataModal>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Holds the icon, name and long-press target of one row; listeners are attached in
     * onBindViewHolder, not here.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        ImageView symptom_catg_icon;
        TextView symptom_catg_name;
        RelativeLayout catg_layout;
        public ViewHolder(View v) {
            super(v);

            symptom_catg_icon=(ImageView)v.findViewById(R.id.symptom_catg_icon);
            symptom_catg_name=(TextView)v.findViewById(R.id.symptom_catg_name);
            catg_layout=(RelativeLayout)v.findViewById(R.id.catg_layout);
        }
    }

}
