/*
 * Shows a row of date cells for a quick-appointment screen and styles each cell from string flags
 * held on its FeedItem. The packed date text is split into the date, day, month and year parts.
 * The "YES"/"NO" selected flag and the blocked flag decide the text and background colours.
 * setSelected moves the selected flag to a single item. When a Doctor_quick_appointment is given
 * and the global role is ADMIN or STAFF, a long press on a cell sends that date back to it for
 * blocking or unblocking.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.datamodels.FeedItem;
import com.selnero.doctor.twohundredseventy.fragments.Doctor_quick_appointment;

import java.util.List;

public class DateListAdapter extends RecyclerView.Adapter<DateListAdapter.CustomViewHolder> {
    private List<FeedItem> feedItemList;
    private Context mContext;

    /**
     * Static, so one value is shared by all adapters. Binding sets it to the index of a cell whose
     * selected flag is "YES".
     */
    static int position;
    Doctor_quick_appointment doctor_quick_appointment;
    public DateListAdapter(Context context, List<FeedItem> feedItemList, Doctor_quick_appointment doctor_quick_appointment) {
        this.feedItemList = feedItemList;
        this.doctor_quick_appointment = doctor_quick_appointment;
        this.mContext = context;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.doctor_appnmt_days_list, null, false);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, final int index) {
        final FeedItem feedItem = feedItemList.get(index);

        String date =feedItem.getDate();
        String day =feedItem.getSelected_date();
        final String is_blocked =feedItem.getIs_date_blocked();

        // The packed date needs at least four "##" parts, or the indexing below throws. For
        // example, "d##day##month##year" gives the date, day and month texts plus a year.
        String[] select_date_array=date.split("##");
        String selected_date=select_date_array[0];
        String selected_day=select_date_array[1];
        String selected_month=select_date_array[2];
        String selected_year=select_date_array[3];

        customViewHolder.date.setText(selected_date);
        customViewHolder.day.setText(selected_day);
        customViewHolder.month.setText(selected_month);
        // The red text set here for a selected cell is replaced by white in the blocked check
        // below, so only the background change and the visibility change last.
        if(day.equalsIgnoreCase("YES")){
            customViewHolder.date.setTextColor(Color.RED);
            customViewHolder.day.setTextColor(Color.RED);
            customViewHolder.month.setTextColor(Color.RED);
            customViewHolder.show_selected_.setVisibility(View.VISIBLE);
            position=index;
        }
        else{
            customViewHolder.date.setTextColor(Color.BLACK);
            customViewHolder.day.setTextColor(Color.BLACK);
            customViewHolder.month.setTextColor(Color.BLACK);
            GradientDrawable gd = (GradientDrawable)customViewHolder.show_selected_.getBackground().getCurrent();
            gd.setColor(mContext.getResources().getColor(R.color.white));
        }

        // This check runs after the selected branch and wins over it. A blocked cell is white on
        // red, a selected cell that is not blocked is white on light blue, and any other cell is
        // black on white.
        if(is_blocked.equalsIgnoreCase("YES")){
            customViewHolder.date.setTextColor(Color.WHITE);
            customViewHolder.day.setTextColor(Color.WHITE);
            customViewHolder.month.setTextColor(Color.WHITE);
            customViewHolder.show_selected_.setVisibility(View.VISIBLE);
            GradientDrawable gd = (GradientDrawable)customViewHolder.show_selected_.getBackground().getCurrent();
            gd.setColor(mContext.getResources().getColor(R.color.red));

        }else if(day.equalsIgnoreCase("YES")){
            customViewHolder.date.setTextColor(Color.WHITE);
            customViewHolder.day.setTextColor(Color.WHITE);
            customViewHolder.month.setTextColor(Color.WHITE);
            GradientDrawable gd = (GradientDrawable)customViewHolder.show_selected_.getBackground().getCurrent();
            gd.setColor(mContext.getResources().getColor(R.color.lightnluecolor));
        }

        if(doctor_quick_appointment!=null) {
            if (AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN") || AppGlobals.appointment_user_role.equalsIgnoreCase("STAFF")) {
                customViewHolder.click_listner.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The date key is rebuilt from the shown date and month texts plus the
                        // year from the packed string, joined with "-", for example
                        // "d-month-year".
                        String get_date = customViewHolder.date.getText().toString();
                        String selected_years = feedItem.getDate().split("##")[3];
                        String get_month = customViewHolder.month.getText().toString();
                        String block_date = get_date + "-" + get_month + "-" + selected_years;
                        // The current blocked flag is passed through unchanged, so the callee can
                        // tell a blocked date from one that is not blocked. Returning true
                        // consumes the long press.
                        if(is_blocked.equalsIgnoreCase("YES")){
                            doctor_quick_appointment.blockSlotBy("DATE",index,block_date,"YES");
                        }else {
                            doctor_quick_appointment.blockSlotBy("DATE",index,block_date,"NO");
                        }
                        return true;
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return (feedItemList != null ? feedItemList.size() : 0);
    }

    public void setSelected(int pos){
        try {
            // Every item is cleared first so that only one stays "YES". An out-of-range pos throws
            // after the clearing, and the exception is caught and printed. In that case every item
            // stays "NO" and no refresh happens.
            for(int i=0;i<feedItemList.size();i++)
                feedItemList.get(i).setSelected_date("NO");

            feedItemList.get(pos).setSelected_date("YES");
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the three texts, the background cell and the long-press target, all looked up once per
     * inflated row.
     */
    public static class CustomViewHolder extends RecyclerView.ViewHolder  {
        protected TextView date;
        protected TextView day;
        protected TextView month;
        protected RelativeLayout show_selected_;
        protected RelativeLayout click_listner;
        public CustomViewHolder(View view) {
            super(view);
            this.date = (TextView) view.findViewById(R.id.dates);
            this.day = (TextView) view.findViewById(R.id.days);
            this.month = (TextView) view.findViewById(R.id.months);
            this.show_selected_=(RelativeLayout) view.findViewById(R.id.show_selected);
            this.click_listner=(RelativeLayout)view.findViewById(R.id.click_listner);

        }

    }
}
