package com.selnero.doctor.twohundredseventy.tabmodule;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.AppTest;

/** Opening this area's screens from the home, and reading their lists. */
abstract class TabTestSupport extends AppTest {

    /** Lays a list out so that its rows exist. */
    static RecyclerView rows(RecyclerView list) {
        // forced, or a list the window laid out smaller keeps that layout
        list.requestLayout();
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    static int count(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
