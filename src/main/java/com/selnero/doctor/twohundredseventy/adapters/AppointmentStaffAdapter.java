/*
 * Supplies appointment-staff rows to a list view, each with a photo, name, subtitle and delete
 * icon. The delete icon opens a Confirm/Cancel dialog. Confirm shows a progress dialog and posts a
 * delete_appointment_doctor command through WSInteraction, with this adapter as listener.
 * onWSResultEvent handles only that action's reply. It closes the progress dialogs and, on status
 * 1, asks the owning Appointment_doctor_fragment to reload the staff list; any other status shows
 * the server's message as a toast.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.datamodels.AppointmentStaffListModel;
import com.selnero.doctor.twohundredseventy.fragments.Appointment_doctor_fragment;
import com.selnero.doctor.twohundredseventy.fragments.Dashboard;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_delete_appointment_doctor;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;

import org.json.JSONObject;

public class AppointmentStaffAdapter extends BaseAdapter implements WSEventListener {
    TextView textView;
    Dashboard context;
    ArrayList<AppointmentStaffListModel> data;
    private Context mContext;
    private LayoutInflater layoutInflater;
    Appointment_doctor_fragment activity;


    public AppointmentStaffAdapter(Context c, ArrayList<AppointmentStaffListModel> data, Appointment_doctor_fragment activity) {
        mContext = c;
        this.data = data;
        this.activity = activity;
        layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is the position itself, so ids shift whenever rows are inserted or removed.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        // Inflates and looks up child views only for new rows; recycled rows reuse the ViewHolder
        // kept in the view's tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.appointmentstafflistrow, viewGroup, false);
            viewHolder.img1 = (ImageView) convertView.findViewById(R.id.img1);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.delete = (ImageView) convertView.findViewById(R.id.delete_icon);
            viewHolder.designation = (TextView) convertView.findViewById(R.id.designation);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Util.loadImage(viewHolder.img1, data.get(position).getProfile_photo(), R.drawable.appointment_staff);
        viewHolder.name.setText(data.get(position).getName());
        viewHolder.designation.setText(data.get(position).getSub_title());
        // Set on every call so a recycled row's icon acts on its current position, not the one it
        // was first bound to.
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Read from data at click time, so the staff id at this index when the icon is
                // tapped is the one sent for deletion.
                final int doctor_id = data.get(position).getStaff_id();
                String doctor_name = data.get(position).getName();

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View v = li.inflate(R.layout.delete_appointment_setting_item_dialog, null);
                builder.setView(v);

                LinearLayout warning_layout, cancel_layout;

                warning_layout = (LinearLayout) v.findViewById(R.id.warning_layout);
                cancel_layout = (LinearLayout) v.findViewById(R.id.cancel_layout);
                cancel_layout.setVisibility(View.GONE);
                warning_layout.setVisibility(View.VISIBLE);

                TextView dialog_title = (TextView) v.findViewById(R.id.dialog_title);
                dialog_title.setText(mContext.getString(R.string.delete_doctor_title) + " " + doctor_name + "?" );

                TextView warning_text = (TextView) v.findViewById(R.id.warning_text);
                warning_text.setText(mContext.getString(R.string.delete_doctor_warning) + " " + doctor_name + ".");

                builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                delete_appointment_doctor(doctor_id);
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                AlertDialog warning_dialog = builder.create();
                warning_dialog.show();
            }
        });

        return convertView;
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        // Only the delete reply is handled. Both progress dialogs are closed before parsing, so
        // they close even if parsing fails.
        if (nResponse.action.equals("delete_appointment_doctor")) {
            Util.dimissProDialog();
            Util.dimissProDialog1();
            try {
                JSONObject jsonObject = new JSONObject(nResponse.respStr);
                // status arrives as a string and is parsed to an int. A missing key or non-numeric
                // value throws; the exception is only printed, with no toast and no refresh.
                int status = Integer.parseInt(jsonObject.getString("status"));
                String messages = jsonObject.getString("message");
                if (status == 1) {
                    // On success the list is reloaded through the fragment rather than by removing
                    // the row locally.
                    activity.appointment_get_staff_list(0);
                } else {
                    Toast.makeText(mContext, messages, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void delete_appointment_doctor(int doctor_id) {
        // This progress dialog is closed in onWSResultEvent when the reply for this action
        // arrives.
        Util.showProDialog(mContext);
        Cmd cmd = new CMD_delete_appointment_doctor();
        cmd.addData("doctor_id", doctor_id);
        // Sent as a POST with this adapter registered as the result listener, which routes the
        // reply to onWSResultEvent.
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    /**
     * Holds a row's child views so getView avoids repeated findViewById calls on recycled rows.
     */
    public class ViewHolder {
        private TextView name, designation;
        private ImageView img1, delete;
    }
}
