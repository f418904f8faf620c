/*
 * Fills each text-conference notification row from a chat model; the notification row layout is
 * handed to RowAdapter and bind fills one row from one item.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.datamodels.ChatModel;

import java.util.ArrayList;

/**
 * Text-conference notifications: the push's title and description.
 */
public class ConferenceNotifyAdapter extends RowAdapter<ChatModel> {

    public ConferenceNotifyAdapter(Context context, ArrayList<ChatModel> data) {
        super(context, data, R.layout.chat_notify_item);
    }

    /**
     * Only the title and description are shown, not the type.
     */
    @Override
    protected void bind(View row, ChatModel item) {
        ((TextView) row.findViewById(R.id.notify_title)).setText(item.getModule_title());
        ((TextView) row.findViewById(R.id.notify_description)).setText(item.getModule_description());
    }
}
