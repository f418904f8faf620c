package com.selnero.doctor.twohundredseventy.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.datamodels.AppointmentServiceListModel;

import java.util.ArrayList;

/**
 * Rows of the appointment services: name, slot duration and fee.
 */
public class AppointmentServiceAdapter extends BaseAdapter {

    private ArrayList<AppointmentServiceListModel> data;
    private LayoutInflater layoutInflater;

    public AppointmentServiceAdapter(Context context, ArrayList<AppointmentServiceListModel> data) {
        this.data = data;
        layoutInflater = LayoutInflater.from(context);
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
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.appointment_service_row, parent, false);
        }
        AppointmentServiceListModel model = data.get(position);
        ((TextView) convertView.findViewById(R.id.name)).setText(model.getName());
        ((TextView) convertView.findViewById(R.id.designation)).setText(model.getService_slot_duration() + " min, " + model.getService_amount());
        return convertView;
    }
}
