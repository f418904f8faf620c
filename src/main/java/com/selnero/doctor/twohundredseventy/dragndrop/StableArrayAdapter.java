/*
 * A list adapter that shows PollQuestionData items, one row per item, each inflated from
 * custom_spinner with the item's choices text. Row ids come from a map built once in the
 * constructor from each item to its starting index. An item keeps its id across a reordering of
 * the shared list, but the map is never rebuilt.
 */
package com.selnero.doctor.twohundredseventy.dragndrop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.datamodels.PollQuestionData;

import java.util.ArrayList;
import java.util.HashMap;

public class StableArrayAdapter extends BaseAdapter {

    public StableArrayAdapter(Context applicationContext, ArrayList<PollQuestionData> country_spinner_list) {
        context = applicationContext;
        data = country_spinner_list;
        inflter = (LayoutInflater.from(applicationContext));
        // mIdMap is already built when this loop runs, because field initializers run before the
        // constructor body whatever their position in the source. If two entries are equal keys,
        // the later index overwrites the earlier one.
        for (int i = 0; i < country_spinner_list.size(); i++) {
            mIdMap.put(country_spinner_list.get(i), i);
        }
    }

    Context context;
    ArrayList<PollQuestionData> data;
    LayoutInflater inflter;

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public PollQuestionData getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The bound is the map size, which is the count of distinct keys. Any position at or past
        // that count, including a negative one, gets INVALID_ID.
        if (i >= 0 && i < mIdMap.size()) {
            PollQuestionData item = getItem(i);
            return mIdMap.get(item);
        } else {
            return INVALID_ID;
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        // A fresh row is inflated on every call, with no parent, and the passed view is not
        // reused.
        view = inflter.inflate(R.layout.custom_spinner, null);
        TextView names = view.findViewById(R.id.textView);
        names.setText(data.get(i).getChoices());
        return view;
    }

    final int INVALID_ID = -1;

    HashMap<PollQuestionData, Integer> mIdMap = new HashMap<PollQuestionData, Integer>();
}
