/*
 * Shows each model's date string, split on "##", as a day-number, weekday and month cell. A
 * blocked date is coloured red, a selected one light blue and the rest white. When a fragment is
 * given and the global role is ADMIN, a long press hands the date and its block state to
 * New_Quick_Book_Appointment.blockSlotBy. setSelected marks dates through selected_date, by the
 * same single-or-multiple rule as the chip adapters.
 */
package com.selnero.doctor.twohundredseventy.Appointment;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;

import java.util.ArrayList;

/**
 * The horizontal date strip. Each date is "d##Day##Mon##yyyy##key". A blocked date is red, the
 * selected one blue. On the booking page an ADMIN blocks or unblocks a date by a long press.
 */
public class New_Quick_Appointment_Date_Adapter extends RecyclerView.Adapter<New_Quick_Appointment_Date_Adapter.CustomViewHolder> {
    private ArrayList<NewQuickAppointmentModel> feedItemList;
    private Context mContext;
    /**
     * May be null; then no long-press action is attached.
     */
    private New_Quick_Book_Appointment fragment;

    public New_Quick_Appointment_Date_Adapter(Context context, ArrayList<NewQuickAppointmentModel> feedItemList, New_Quick_Book_Appointment fragment) {
        this.feedItemList = feedItemList;
        this.mContext = context;
        this.fragment = fragment;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_quick_appointment_date_item, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int index) {
        final NewQuickAppointmentModel item = feedItemList.get(index);
        // With "d##Day##Mon##yyyy##key", binding shows d, Day and Mon, and the long press builds
        // "d-Mon-yyyy" from parts 0, 2 and 3. A string with fewer than three parts throws
        // ArrayIndexOutOfBoundsException here at bind time.
        final String[] parts = item.getDate().split("##");
        holder.date.setText(parts[0]);
        holder.day.setText(parts[1]);
        holder.month.setText(parts[2]);
        final String is_blocked = item.getIs_date_blocked();
        int text = Color.BLACK;
        // Blocked wins over selected, so a date that is both shows red; both checks ignore case.
        if ("YES".equalsIgnoreCase(is_blocked)) {
            holder.show_selected.setBackgroundColor(mContext.getResources().getColor(R.color.red));
            text = Color.WHITE;
        } else if ("YES".equalsIgnoreCase(item.getSelected_date())) {
            holder.show_selected.setBackgroundColor(mContext.getResources().getColor(R.color.lightnluecolor));
            text = Color.WHITE;
        } else {
            holder.show_selected.setBackgroundColor(Color.WHITE);
        }
        holder.date.setTextColor(text);
        holder.day.setTextColor(text);
        holder.month.setTextColor(text);
        // The role comparison ignores case, so "admin" also qualifies. The role is read again on
        // every bind.
        if (fragment != null && AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN")) {
            holder.show_selected.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Sends the kind "DATE", the row index, the "d-Mon-yyyy" key, and "YES" or
                    // "NO" for the block state captured when this row was bound.
                    fragment.blockSlotBy("DATE", index, parts[0] + "-" + parts[2] + "-" + parts[3],
                            "YES".equalsIgnoreCase(is_blocked) ? "YES" : "NO");
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return feedItemList != null ? feedItemList.size() : 0;
    }

    /**
     * Sets the date at pos to value; with multiple false it becomes the only selected date, with
     * multiple true (the setting screen's repeat dates) the others keep theirs.
     */
    public void setSelected(int pos, String value, boolean multiple) {
        // Works like the chip adapters' rule but writes selected_date. For example, pos 2 with
        // multiple false gives row 2 the value and sets every other row to "NO".
        for (int i = 0; i < feedItemList.size(); i++) {
            if (i == pos) {
                feedItemList.get(i).setSelected_date(value);
            } else if (!multiple) {
                feedItemList.get(i).setSelected_date("NO");
            }
        }
        notifyDataSetChanged();
    }

    public static class CustomViewHolder extends RecyclerView.ViewHolder {
        protected TextView date, day, month;
        protected RelativeLayout show_selected;

        public CustomViewHolder(View view) {
            super(view);
            date = (TextView) view.findViewById(R.id.dates);
            day = (TextView) view.findViewById(R.id.days);
            month = (TextView) view.findViewById(R.id.months);
            show_selected = (RelativeLayout) view.findViewById(R.id.show_selected);
        }
    }
}
