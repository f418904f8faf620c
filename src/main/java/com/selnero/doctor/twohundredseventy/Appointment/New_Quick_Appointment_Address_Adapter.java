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
 * Address chips; the selected one (tag_selected "YES") is highlighted.
 */
public class New_Quick_Appointment_Address_Adapter extends RecyclerView.Adapter<New_Quick_Appointment_Address_Adapter.CustomViewHolder> {
    private ArrayList<NewQuickAppointmentModel> feedItemList;
    private Context mContext;

    public New_Quick_Appointment_Address_Adapter(Context context, ArrayList<NewQuickAppointmentModel> feedItemList) {
        this.feedItemList = feedItemList;
        this.mContext = context;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_quick_appointment_address_item, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        NewQuickAppointmentModel item = feedItemList.get(position);
        holder.text.setText(item.getAddress());
        if ("YES".equals(item.getTag_selected())) {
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

    /** Marks only pos as selected. */
    public void setSelected(int pos) {
        for (int i = 0; i < feedItemList.size(); i++) {
            feedItemList.get(i).setTag_selected(i == pos ? "YES" : "NO");
        }
        notifyDataSetChanged();
    }

    public static class CustomViewHolder extends RecyclerView.ViewHolder {
        protected TextView text;

        public CustomViewHolder(View view) {
            super(view);
            text = (TextView) view.findViewById(R.id.address_selected);
        }
    }
}
