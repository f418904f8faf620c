/*
 * Shows the tracker's token-update messages in a RecyclerView, one text row per update.
 * getItemCount treats a null list as empty, so no row is bound and the null list is never indexed.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.datamodels.Appointment_tracker_model;

import java.util.List;

/** The token updates of the tracker list, one row each; a missing list shows none. */
public class Appointment_tracker_status_adapter extends RecyclerView.Adapter<Appointment_tracker_status_adapter.ViewHolder> {
    private Context context;
    private List<Appointment_tracker_model> data;

    public Appointment_tracker_status_adapter(Context context, List<Appointment_tracker_model> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context given to the constructor rather than the parent's.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.appointment_tracker_status_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the message is shown; no other field of the update is bound.
        holder.message.setText(data.get(position).getMessage());
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Holds the single message view found when the row is inflated.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView message;

        ViewHolder(View view) {
            super(view);
            message = (TextView) view.findViewById(R.id.tracker_message);
        }
    }
}
