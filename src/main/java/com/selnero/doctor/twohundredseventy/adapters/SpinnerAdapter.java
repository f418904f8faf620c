/*
 * Feeds a list of Channel objects to a spinner, with each row inflated from drop_downon_xml and
 * showing the channel's name. getItem returns the Channel itself, so a selection handler can cast
 * it. getDropDownView is not overridden, so BaseAdapter uses this same view for the dropdown rows.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.datamodels.Channel;

import java.util.ArrayList;

/**
 * Channels in a spinner, by name; getItem gives the Channel itself.
 */
public class SpinnerAdapter extends BaseAdapter {

    private ArrayList<Channel> data;
    private LayoutInflater inflater;

    public SpinnerAdapter(Context context, ArrayList<Channel> channels) {
        this.data = channels;
        this.inflater = LayoutInflater.from(context);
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
        // The id is the position, not a channel field.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled view is reused, and only its name text is rewritten.
        if (view == null) {
            view = inflater.inflate(R.layout.drop_downon_xml, viewGroup, false);
        }
        TextView names = (TextView) view.findViewById(R.id.textView);
        names.setText(data.get(i).getChannel_name());
        return view;
    }
}
