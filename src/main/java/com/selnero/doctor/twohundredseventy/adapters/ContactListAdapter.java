/*
 * Lists subscribers in the platform's two-line row, name above mobile, reusing the rows the list
 * hands back. Only the data and the inflater are kept; the context is used once to obtain the
 * inflater.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.datamodels.Subscriber;

import java.util.ArrayList;

/**
 * The subscribers picked for a new channel: name and mobile per row.
 */
public class ContactListAdapter extends BaseAdapter {

    private ArrayList<Subscriber> data;
    private LayoutInflater layoutInflater;

    public ContactListAdapter(Context context, ArrayList<Subscriber> subscriberList) {
        data = subscriberList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The platform layout's text1 and text2 views carry the name and the mobile.
            convertView = layoutInflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // A null name is shown as empty text; the mobile is set as it is.
        Subscriber subscriber = data.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(subscriber.getName() == null ? "" : subscriber.getName());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(subscriber.getMobile());
        return convertView;
    }
}
