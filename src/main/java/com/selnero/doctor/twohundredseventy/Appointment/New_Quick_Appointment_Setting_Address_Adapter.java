/*
 * Shows each address with one line per opening time below it, and lets the user tick any number of
 * addresses on or off. Each tap flips tag_selected on the model and redraws only that row. Unlike
 * the chip adapters, it handles taps itself rather than through a setSelected method.
 */
package com.selnero.doctor.twohundredseventy.Appointment;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;

import java.util.ArrayList;

/**
 * Address chips of the booking setting with their opening times; a tap ticks or unticks the
 * address (tag_selected), which the setting sends.
 */
public class New_Quick_Appointment_Setting_Address_Adapter extends RecyclerView.Adapter<New_Quick_Appointment_Setting_Address_Adapter.CustomViewHolder> {
    private ArrayList<NewQuickAppointmentModel> feedItemList;
    private Context mContext;
    private Context activity;

    public New_Quick_Appointment_Setting_Address_Adapter(Context context, ArrayList<NewQuickAppointmentModel> feedItemList, Context activity) {
        this.feedItemList = feedItemList;
        this.mContext = context;
        this.activity = activity;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_quick_appointment_address_item, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {
        final NewQuickAppointmentModel item = feedItemList.get(position);
        // Address "A" with times 9:00 to 12:00 and 14:00 to 17:00 gives three lines: "A", "9:00 -
        // 12:00" and "14:00 - 17:00". A null time list leaves the address alone.
        StringBuilder text = new StringBuilder(item.getAddress());
        if (item.getTime_array_list() != null) {
            for (NewQuickAppointmentModel time : item.getTime_array_list()) {
                text.append("\n").append(time.getFrom_time()).append(" - ").append(time.getTo_time());
            }
        }
        holder.text.setText(text.toString());
        // Only the exact string "YES" counts as ticked; null or any other value shows the plain
        // chip.
        if ("YES".equals(item.getTag_selected())) {
            holder.text.setBackgroundResource(R.drawable.new_quick_appointment_chip_selected);
            holder.text.setTextColor(Color.WHITE);
        } else {
            holder.text.setBackgroundResource(R.drawable.new_quick_appointment_chip);
            holder.text.setTextColor(mContext.getResources().getColor(R.color.lightnluecolor));
        }
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "YES" flips to "NO", and any other value, null included, flips to "YES".
                item.setTag_selected("YES".equals(item.getTag_selected()) ? "NO" : "YES");
                // Only this row is rebound, so the other rows keep their state and several
                // addresses can stay ticked.
                notifyItemChanged(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return feedItemList != null ? feedItemList.size() : 0;
    }

    public static class CustomViewHolder extends RecyclerView.ViewHolder {
        protected TextView text;

        public CustomViewHolder(View view) {
            super(view);
            text = (TextView) view.findViewById(R.id.address_selected);
        }
    }
}
