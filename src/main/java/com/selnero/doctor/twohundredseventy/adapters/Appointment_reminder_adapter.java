/*
 * Binds appointment reminders to a plain list view, one row per reminder with the patient's
 * picture, name and mobile, the reminder date and its remark. Rows are reused through convertView;
 * each bind looks its views up again and overwrites every field, so nothing from a recycled row
 * stays visible.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.Appointment_reminder_activity;
import com.selnero.doctor.twohundredseventy.datamodels.AppointmentReminderModel;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.List;

/** The reminders the practice set on appointments: patient, date and message. */
public class Appointment_reminder_adapter extends BaseAdapter {
    private Context mContext;
    private List<AppointmentReminderModel> data;
    private Appointment_reminder_activity activity;

    public Appointment_reminder_adapter(Context context, List<AppointmentReminderModel> data, Appointment_reminder_activity activity) {
        this.mContext = context;
        this.data = data;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // data must not be null, since its size is read directly.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's position doubles as its ID, so IDs do not stay with an item when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled view is offered.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.appointment_reminder_item, parent, false);
        }
        AppointmentReminderModel item = data.get(position);
        ((TextView) convertView.findViewById(R.id.patient_name)).setText(item.getPatient_name());
        ((TextView) convertView.findViewById(R.id.patient_mobile)).setText(item.getPatient_mobile());
        ((TextView) convertView.findViewById(R.id.reminder_date)).setText(item.getReminder_date());
        ((TextView) convertView.findViewById(R.id.remark)).setText(item.getRemark());
        Util.loadImage((ImageView) convertView.findViewById(R.id.patient_image), item.getPatient_profile(), R.drawable.user_placeholder);
        return convertView;
    }
}
