/*
 * Lists a patient's appointments in rows that reuse PostVisitAdapter's HistoryViewHolder and the
 * post_visit_item layout, showing doctor, appointment date, fees and status. Every row's action
 * starts the payment dialog of the hosting PostVisitChat activity, passing "pay", the fee, the
 * doctor's name and the appointment id.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.PostVisitChat;
import com.selnero.doctor.twohundredseventy.datamodels.PostVisitModel;

import java.util.ArrayList;

/**
 * The patient's appointments that allow a post-visit chat. "Chat" offers to pay the chat fee.
 */
public class PostVisitPatientAdapter extends RecyclerView.Adapter<PostVisitAdapter.HistoryViewHolder> {
    private Context context;
    private ArrayList<PostVisitModel> data;

    public PostVisitPatientAdapter(Context context, ArrayList<PostVisitModel> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public PostVisitAdapter.HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PostVisitAdapter.HistoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.post_visit_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final PostVisitAdapter.HistoryViewHolder holder, int position) {
        final PostVisitModel model = data.get(position);
        holder.name.setText(model.getDoctor_name());
        // The appointment date is shown here, not the chat start date that PostVisitAdapter shows.
        holder.date.setText(model.getAppointment_date());
        holder.fees.setText(model.getFees());
        holder.status.setText(model.getStatus());
        // Visibility is never set here, so the action shows as the layout declares it on every
        // row.
        holder.action.setText(context.getString(R.string.post_visit_chat_now));
        holder.action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PostVisitChat) context).chat_complete_dialog("pay", model.getFees(), model.getDoctor_name(), model.getAppointment_id());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
