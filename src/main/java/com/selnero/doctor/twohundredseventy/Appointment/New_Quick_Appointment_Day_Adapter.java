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
 * Week-day chips of the booking setting; the selected ones (selected_date "YES") are highlighted.
 */
public class New_Quick_Appointment_Day_Adapter extends RecyclerView.Adapter<New_Quick_Appointment_Day_Adapter.CustomViewHolder> {
    private ArrayList<NewQuickAppointmentModel> feedItemList;
    private Context mContext;

    public New_Quick_Appointment_Day_Adapter(Context context, ArrayList<NewQuickAppointmentModel> feedItemList) {
        this.feedItemList = feedItemList;
        this.mContext = context;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_quick_appointment_tag_item, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        NewQuickAppointmentModel item = feedItemList.get(position);
        holder.text.setText(item.getDay());
        if ("YES".equals(item.getSelected_date())) {
            holder.text.setBackgroundResource(R.drawable.new_quick_appointment_chip_selected);
            holder.text.setTextColor(Color.WHITE);
        } else {
            holder.text.setBackgroundResource(R.drawable.new_quick_appointment_chip);
            holder.text.setTextColor(mContext.getResources().getColor(R.color.lightnluecolor));
        }
    }

    @Override
    public int getItemCount() {
        return feedItemList != null ? feedItemList.size() : 0;
    }

    /**
     * Sets the day at pos to value; with multiple false it becomes the only selected day, with
     * multiple true (the repeat dialog) the others keep theirs.
     */
    public void setSelected(int pos, String value, boolean multiple) {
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
        protected TextView text;

        public CustomViewHolder(View view) {
            super(view);
            text = (TextView) view.findViewById(R.id.txttags_selected);
        }
    }
}
