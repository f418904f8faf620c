/*
 * Binds post-visit chat records into RecyclerView rows inflated from post_visit_item, filling each
 * row's name, date, fees and status. On every bind the type string decides two things: whether the
 * row names the patient with their mobile or the doctor, and whether the action text appears. A
 * tap on the action goes back to the hosting PostVisitChat activity, so the context given must be
 * that activity.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.PostVisitChat;
import com.selnero.doctor.twohundredseventy.datamodels.PostVisitModel;

import java.util.ArrayList;

/**
 * Post-visit chat history. The admin ("admin") sees the patient and can close an active chat;
 * a patient ("patient") sees the doctor.
 */
public class PostVisitAdapter extends RecyclerView.Adapter<PostVisitAdapter.HistoryViewHolder> {
    private Context context;
    private ArrayList<PostVisitModel> data;
    /**
     * Compared ignoring case with "admin" on every bind; any other value, "patient" included, gets
     * the non-admin row.
     */
    private String type;

    public PostVisitAdapter(Context context, ArrayList<PostVisitModel> data, String type) {
        this.context = context;
        this.data = data;
        this.type = type;
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HistoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.post_visit_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final HistoryViewHolder holder, int position) {
        final PostVisitModel model = data.get(position);
        boolean admin = type.equalsIgnoreCase("admin");
        // Example: an admin row for patient name "A" with mobile "123" reads "A 123".
        holder.name.setText(admin ? model.getPatient_name() + " " + model.getPatient_mobile() : model.getDoctor_name());
        holder.date.setText(model.getChat_start_date());
        holder.fees.setText(model.getFees());
        holder.status.setText(model.getStatus());
        // The status match ignores case, so "active" also shows the Close action.
        if (admin && "ACTIVE".equalsIgnoreCase(model.getStatus())) {
            holder.action.setVisibility(View.VISIBLE);
            holder.action.setText(context.getString(R.string.close));
            holder.action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((PostVisitChat) context).close_post_visit_chat(model.getChat_visit_id());
                }
            });
        } else {
            // Rows are recycled, so hiding must be explicit; otherwise a row reused from an active
            // admin item would keep showing Close.
            holder.action.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class HistoryViewHolder extends RecyclerView.ViewHolder {
        /**
         * Package-private fields, so PostVisitPatientAdapter can bind into this same holder.
         */
        TextView name, date, fees, status, action;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.post_visit_name);
            date = (TextView) itemView.findViewById(R.id.post_visit_date);
            fees = (TextView) itemView.findViewById(R.id.post_visit_fees);
            status = (TextView) itemView.findViewById(R.id.post_visit_status);
            action = (TextView) itemView.findViewById(R.id.post_visit_action);
        }
    }
}
