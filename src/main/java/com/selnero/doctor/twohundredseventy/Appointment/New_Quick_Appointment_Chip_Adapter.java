/*
 * Binds a list of NewQuickAppointmentModel rows as chips that each carry one line of text, and
 * leaves three hooks to subclasses: label gives the text, selected reads a flag and select writes
 * it. Binding highlights a chip only when its flag is exactly "YES". setSelected writes flags
 * through select and then rebinds every row. The constructor stores the caller's list reference,
 * so flag changes land in the model objects the caller holds.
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
 * Chips of the booking screens, one text each; a selected one ("YES") is highlighted.
 */
public abstract class New_Quick_Appointment_Chip_Adapter extends RecyclerView.Adapter<New_Quick_Appointment_Chip_Adapter.CustomViewHolder> {
    private ArrayList<NewQuickAppointmentModel> feedItemList;
    private Context mContext;
    /**
     * Each row inflates layout, and textId names the TextView inside it that gets the label and
     * colours.
     */
    private int layout, textId;

    protected New_Quick_Appointment_Chip_Adapter(Context context, ArrayList<NewQuickAppointmentModel> feedItemList, int layout, int textId) {
        this.feedItemList = feedItemList;
        this.mContext = context;
        this.layout = layout;
        this.textId = textId;
    }

    protected abstract String label(NewQuickAppointmentModel item);

    protected abstract String selected(NewQuickAppointmentModel item);

    protected abstract void select(NewQuickAppointmentModel item, String value);

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new CustomViewHolder((TextView) view.findViewById(textId), view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        NewQuickAppointmentModel item = feedItemList.get(position);
        holder.text.setText(label(item));
        // The comparison is case-sensitive and null-safe, so "yes" or a null flag falls to the
        // unselected style.
        if ("YES".equals(selected(item))) {
            holder.text.setBackgroundResource(R.drawable.new_quick_appointment_chip_selected);
            holder.text.setTextColor(Color.WHITE);
        } else {
            holder.text.setBackgroundResource(R.drawable.new_quick_appointment_chip);
            holder.text.setTextColor(mContext.getResources().getColor(R.color.lightnluecolor));
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return feedItemList != null ? feedItemList.size() : 0;
    }

    /**
     * Sets the chip at pos to value; with multiple false it becomes the only selected one, with
     * multiple true (several ticked, as in the setting screen) the others keep theirs.
     */
    public void setSelected(int pos, String value, boolean multiple) {
        // With three chips, pos 1 and multiple false, rows 0 and 2 become "NO" and row 1 gets
        // value; with multiple true, rows 0 and 2 are left as they were. A pos outside the list
        // marks nothing, and when multiple is false it also clears every row.
        for (int i = 0; i < feedItemList.size(); i++) {
            if (i == pos) {
                select(feedItemList.get(i), value);
            } else if (!multiple) {
                select(feedItemList.get(i), "NO");
            }
        }
        // A full rebind is used because any row's flag may have changed.
        notifyDataSetChanged();
    }

    public static class CustomViewHolder extends RecyclerView.ViewHolder {
        protected TextView text;

        public CustomViewHolder(TextView text, View view) {
            super(view);
            this.text = text;
        }
    }
}
