package com.selnero.doctor.twohundredseventy.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.datamodels.TextConferenceModel;

import java.util.ArrayList;

/**
 * One row per text conference: its name, description and when it runs.
 */
public class ConferencesListAdapter extends BaseAdapter {
    private ArrayList<TextConferenceModel> data;
    private LayoutInflater layoutInflater;

    public ConferencesListAdapter(Context context, ArrayList<TextConferenceModel> data) {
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
            convertView = layoutInflater.inflate(R.layout.conference_list_item, parent, false);
        }
        TextConferenceModel conference = data.get(position);
        ((TextView) convertView.findViewById(R.id.conference_name)).setText(conference.getConference_name());
        ((TextView) convertView.findViewById(R.id.conference_description)).setText(conference.getDescription());
        ((TextView) convertView.findViewById(R.id.conference_time)).setText(conference.getStart_date() + " " + conference.getStart_time()
                + " - " + conference.getEnd_date() + " " + conference.getEnd_time());
        return convertView;
    }
}
