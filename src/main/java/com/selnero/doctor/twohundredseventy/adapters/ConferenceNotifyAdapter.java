package com.selnero.doctor.twohundredseventy.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.datamodels.ChatModel;

import java.util.ArrayList;

/**
 * Text-conference notifications: the push's title and description.
 */
public class ConferenceNotifyAdapter extends BaseAdapter {
    private ArrayList<ChatModel> data;
    private LayoutInflater layoutInflater;

    public ConferenceNotifyAdapter(Context context, ArrayList<ChatModel> data) {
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
            convertView = layoutInflater.inflate(R.layout.chat_notify_item, parent, false);
        }
        ChatModel model = data.get(position);
        ((TextView) convertView.findViewById(R.id.notify_title)).setText(model.getModule_title());
        ((TextView) convertView.findViewById(R.id.notify_description)).setText(model.getModule_description());
        return convertView;
    }
}
