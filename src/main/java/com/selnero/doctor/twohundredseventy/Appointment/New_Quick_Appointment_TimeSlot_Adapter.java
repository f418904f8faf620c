/*
 * Colours each time slot of the shown day by its state and passes taps and long presses to the
 * booking fragment. A tap calls selectSlotForBook. For an ADMIN role, a long press switches the
 * fragment to block mode, shows its save button and tag layout, and then calls selectSlotForBlock.
 * The adapter itself never writes to the models.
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
 * The slots of the chosen day. A tap books (or, in block mode, toggles) a slot; an ADMIN's long
 * press starts block mode.
 */
public class New_Quick_Appointment_TimeSlot_Adapter extends RecyclerView.Adapter<New_Quick_Appointment_TimeSlot_Adapter.CustomViewHolder> {
    private ArrayList<NewQuickAppointmentModel> feedItemList;
    private Context mContext;
    private New_Quick_Book_Appointment fragment;

    public New_Quick_Appointment_TimeSlot_Adapter(Context context, ArrayList<NewQuickAppointmentModel> feedItemList, New_Quick_Book_Appointment fragment) {
        this.feedItemList = feedItemList;
        this.mContext = context;
        this.fragment = fragment;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_quick_appointment_slot_item, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, int position) {
        NewQuickAppointmentModel item = feedItemList.get(position);
        holder.time.setText(item.getSlot());
        String status = item.getStatus();
        int colour;
        // Precedence runs BOOKED gray, then BLOCKED red, then set_selected_slot "SELECTED" light
        // blue, else green. The status checks ignore case, so a booked slot stays gray even when
        // it is marked selected.
        if ("BOOKED".equalsIgnoreCase(status)) {
            colour = R.color.gray;
        } else if ("BLOCKED".equalsIgnoreCase(status)) {
            colour = R.color.red;
        } else if ("SELECTED".equalsIgnoreCase(item.getSet_selected_slot())) {
            colour = R.color.lightnluecolor;
        } else {
            colour = R.color.green;
        }
        // colour holds an R.color resource id, so getColor turns it into the actual colour value.
        holder.time.setBackgroundColor(mContext.getResources().getColor(colour));
        holder.time.setTextColor(Color.WHITE);
        holder.time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time, so the index stays correct after rows
                // move; it is NO_POSITION (-1) while the row is being removed.
                fragment.selectSlotForBook(holder.time, holder.getAdapterPosition());
            }
        });
        holder.time.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!fragment.appointment_user_role.equalsIgnoreCase("ADMIN")) {
                    // Returning false for other roles leaves the long press unconsumed.
                    return false;
                }
                // The block flag is set and the save button and tag layout are shown before the
                // first slot is picked for blocking.
                fragment.is_long_press_for_slot_block = true;
                fragment.save_click.setVisibility(View.VISIBLE);
                fragment.taglayout.setVisibility(View.VISIBLE);
                fragment.selectSlotForBlock(holder.time, holder.getAdapterPosition());
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return feedItemList != null ? feedItemList.size() : 0;
    }

    public static class CustomViewHolder extends RecyclerView.ViewHolder {
        protected TextView time;

        public CustomViewHolder(View view) {
            super(view);
            time = (TextView) view.findViewById(R.id.time_slot_text);
        }
    }
}
