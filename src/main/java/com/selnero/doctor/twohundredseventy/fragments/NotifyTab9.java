/*
 * Inflates the notification_tab_9 layout and keeps a reference to its lv9 list view; no adapter,
 * data or listener is set, so the tab shows only the inflated layout.
 */
package com.selnero.doctor.twohundredseventy.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.selnero.doctor.twohundredseventy.R;

public class NotifyTab9 extends Fragment {

    private ListView lv9;
    View view;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.notification_tab_9,container,false);
        lv9=(ListView)view.findViewById(R.id.lv9);
        return view;
    }
}
