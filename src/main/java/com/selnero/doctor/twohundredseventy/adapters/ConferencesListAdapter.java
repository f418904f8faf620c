/*
 * Gives each text conference a row through RowAdapter's bind hook, showing its name, its
 * description and one line with its time range.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.datamodels.TextConferenceModel;

import java.util.ArrayList;

/**
 * One row per text conference: its name, description and when it runs.
 */
public class ConferencesListAdapter extends RowAdapter<TextConferenceModel> {

    public ConferencesListAdapter(Context context, ArrayList<TextConferenceModel> data) {
        super(context, data, R.layout.conference_list_item);
    }

    /**
     * The range reads "start_date start_time - end_date end_time"; a null part appears as the text
     * "null" through string concatenation.
     */
    @Override
    protected void bind(View row, TextConferenceModel item) {
        ((TextView) row.findViewById(R.id.conference_name)).setText(item.getConference_name());
        ((TextView) row.findViewById(R.id.conference_description)).setText(item.getDescription());
        ((TextView) row.findViewById(R.id.conference_time)).setText(item.getStart_date() + " " + item.getStart_time()
                + " - " + item.getEnd_date() + " " + item.getEnd_time());
    }
}
