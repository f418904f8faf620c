/*
 * Fills appointment_service_row for each AppointmentServiceListModel through RowAdapter's bind
 * hook. The name goes into one TextView, and the slot duration and amount go together into the
 * designation TextView.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.datamodels.AppointmentServiceListModel;

import java.util.ArrayList;

/**
 * Rows of the appointment services: name, slot duration and fee.
 */
public class AppointmentServiceAdapter extends RowAdapter<AppointmentServiceListModel> {

    public AppointmentServiceAdapter(Context context, ArrayList<AppointmentServiceListModel> data) {
        super(context, data, R.layout.appointment_service_row);
    }

    /**
     * Example: a 30-minute slot with amount 500 shows "30 min, 500" in the designation field.
     */
    @Override
    protected void bind(View row, AppointmentServiceListModel item) {
        ((TextView) row.findViewById(R.id.name)).setText(item.getName());
        ((TextView) row.findViewById(R.id.designation)).setText(item.getService_slot_duration() + " min, " + item.getService_amount());
    }
}
