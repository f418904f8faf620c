/*
 * Shows a day's appointment rows and lets the doctor act on booked ones. onBindViewHolder fills
 * each row from two parallel lists and wires four touch targets: the row opens the patient's
 * history screen, the phone icon calls, and the close and cancel buttons each confirm through a
 * dialog before send posts a command. send remembers the row it acts on, adds the stored user role
 * and starts the request with this adapter as listener. onWSResultEvent then toasts the server's
 * message and asks the host fragment to reload the list for that row's doctor and address.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.Appointment_patient_history_activity;
import com.selnero.doctor.twohundredseventy.datamodels.ClipboardPatientModel;
import com.selnero.doctor.twohundredseventy.datamodels.StaffAppointmentModel;
import com.selnero.doctor.twohundredseventy.fragments.Staff_appointment_list;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_cancel_appointment;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_closed_book_appointment;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import org.json.JSONObject;

import java.util.List;

/**
 * The old staff list's rows: a doctor's appointments of one day. A BOOKED row can be closed or
 * cancelled by the doctor, the patient called, and a tap opens the patient's history.
 */
public class Appointment_history_adapter extends RecyclerView.Adapter<Appointment_history_adapter.CustomViewHolder> implements WSEventListener {
    private Context mContext;
    private List<StaffAppointmentModel> data;
    /**
     * Read at the same index as data, so it must hold at least as many entries as data;
     * getItemCount looks only at data.
     */
    private List<ClipboardPatientModel> patients;
    /**
     * The status filter and date the list was loaded with, passed back unchanged whenever the list
     * is reloaded.
     */
    protected String appointment_status, booking_date;
    private Staff_appointment_list fragment;
    /**
     * The row whose close or cancel request is in flight; send sets it and the reply handler reads
     * it. Only the latest is kept, so a second action sent before the first reply replaces it.
     */
    private StaffAppointmentModel acted;

    public Appointment_history_adapter(Context context, List<StaffAppointmentModel> data, List<ClipboardPatientModel> patients,
                                       String appointment_status, String booking_date, Staff_appointment_list fragment) {
        this.mContext = context;
        this.data = data;
        this.patients = patients;
        this.appointment_status = appointment_status;
        this.booking_date = booking_date;
        this.fragment = fragment;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_quick_doctor_appointment_list_item, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, int position) {
        final StaffAppointmentModel row = data.get(position);
        // Same position in the parallel patient list; it supplies only the children flag for the
        // history screen.
        final ClipboardPatientModel patient = patients.get(position);
        holder.patient_name.setText(row.getPatient_name());
        holder.patient_mobile.setText(row.getPatient_mobile());
        holder.time_slot.setText(row.getAppointment_time());
        holder.service_name.setText(row.getService_name());
        holder.status.setText(row.getStatus());
        holder.token_count.setText(row.getQueue_number());
        Util.loadImage(holder.patient_image, row.getPatient_profile(), R.drawable.user_placeholder);
        // The match ignores case, so "booked" also counts. Close needs only a booked row; cancel
        // also needs the row's cancel flag to be "YES", so a booked row with "NO" shows close
        // alone.
        boolean booked = "BOOKED".equalsIgnoreCase(row.getStatus());
        // Both visibilities are set on every bind, in both directions, because a recycled holder
        // may still show buttons from its previous row.
        holder.closed.setVisibility(booked ? View.VISIBLE : View.GONE);
        holder.cancel.setVisibility(booked && "YES".equalsIgnoreCase(row.getCancel()) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The IDs and children flag travel as extras under these keys for the history
                // screen.
                Intent intent = new Intent(mContext, Appointment_patient_history_activity.class);
                intent.putExtra("patient_id", row.getPatient_id());
                intent.putExtra("doctor_id", row.getDoctor_id());
                intent.putExtra("children_id", row.getChildren_id());
                intent.putExtra("children_appointment", patient.getIs_children());
                mContext.startActivity(intent);
            }
        });
        holder.call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.call(mContext, row.getPatient_mobile());
            }
        });
        holder.closed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A confirmation dialog guards the close; only the positive button sends, and the
                // negative one just dismisses.
                new AlertDialog.Builder(mContext)
                        .setTitle(mContext.getString(R.string.close_appointment_title))
                        .setMessage(mContext.getString(R.string.close_appointment_warning))
                        .setPositiveButton(mContext.getString(R.string.close), (dialog, which) -> {
                            Cmd cmd = new CMD_closed_book_appointment();
                            cmd.addData("appointment_id", row.getAppointment_id());
                            send(cmd, row);
                        })
                        .setNegativeButton(mContext.getString(R.string.cancel), null)
                        .show();
            }
        });
        holder.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built in code as the dialog's only content; its text, possibly empty, becomes
                // the cancel message.
                final EditText reason = new EditText(mContext);
                reason.setId(R.id.message_cancel_appointment);
                new AlertDialog.Builder(mContext)
                        .setTitle(mContext.getString(R.string.cancel_appointment))
                        .setView(reason)
                        .setPositiveButton(mContext.getString(R.string.cancel_appointment), (dialog, which) -> {
                            // The cancel is marked as made by the doctor; the dialog has no
                            // negative button, so leaving it by other means sends nothing.
                            Cmd cmd = new CMD_cancel_appointment();
                            cmd.addData("appointment_id", row.getAppointment_id());
                            cmd.addData("cancel_by", "DOCTOR");
                            cmd.addData("message", reason.getText().toString());
                            send(cmd, row);
                        })
                        .show();
            }
        });
    }

    /**
     * Common send path for both actions. acted must be set before the request starts, because the
     * reply handler reloads from it.
     */
    private void send(Cmd cmd, StaffAppointmentModel row) {
        acted = row;
        // The role comes from the "MyPrefs" preferences and is null if it was never stored.
        cmd.addData("appointment_user_role", mContext.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("appointment_user_role", null));
        // The progress dialog shown here is dismissed first thing in onWSResultEvent, on success
        // and failure alike.
        Util.showProDialog(mContext);
        // Posts the command's JSON under its command name; this adapter is the listener whose
        // onWSResultEvent receives the reply.
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        Util.dimissProDialog();
        try {
            JSONObject jsonObject = new JSONObject(nResponse.respStr);
            // optString yields an empty string when there is no message, so a toast appears even
            // then.
            Toast.makeText(mContext, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            // Only status 1 reloads; a missing or non-numeric status makes getInt throw into the
            // catch below.
            if (jsonObject.getInt("status") == 1) {
                reload(acted);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, "Could not complete the request, please try again", Toast.LENGTH_SHORT).show();
            reload(acted);
        }
    }

    /**
     * Reloads the host's list after a row's action succeeded.
     */
    protected void reload(StaffAppointmentModel acted) {
        // Date and status are the ones the adapter was built with, while doctor and address come
        // from the acted row, so the refreshed list is that row's doctor and address. booking_date
        // goes through Util.set_appointment_date first.
        fragment.refresh_appointment_list(Util.set_appointment_date(booking_date), acted.getDoctor_id(), acted.getAddress_id(), appointment_status);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return data != null ? data.size() : 0;
    }

    /**
     * Looks up each row's views once when the row is inflated, so each bind only sets values.
     */
    public static class CustomViewHolder extends RecyclerView.ViewHolder {
        protected TextView patient_name, patient_mobile, time_slot, service_name, status, token_count, closed, cancel;
        protected ImageView patient_image, call;

        public CustomViewHolder(View view) {
            super(view);
            patient_name = (TextView) view.findViewById(R.id.patient_name);
            patient_mobile = (TextView) view.findViewById(R.id.patient_mobile);
            time_slot = (TextView) view.findViewById(R.id.time_slot);
            service_name = (TextView) view.findViewById(R.id.service_name);
            status = (TextView) view.findViewById(R.id.status);
            token_count = (TextView) view.findViewById(R.id.token_count);
            closed = (TextView) view.findViewById(R.id.closed);
            cancel = (TextView) view.findViewById(R.id.cancel);
            patient_image = (ImageView) view.findViewById(R.id.patient_image);
            call = (ImageView) view.findViewById(R.id.call);
        }
    }
}
