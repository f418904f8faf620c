/*
 * Turns single taps on RecyclerView rows into adapter-position callbacks without consuming the
 * touch stream. A GestureDetector sees each event that lands on a row and reports a tap on its up
 * event, and the listener then calls OnRowTap with that row's position.
 */
package com.selnero.doctor.twohundredseventy.tabmodule;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports single taps on a list's rows (by adapter position) for adapters that only handle long
 * presses; the touch still reaches the rows.
 */
public class RowTapListener implements RecyclerView.OnItemTouchListener {

    public interface OnRowTap {
        void onRowTap(int position);
    }

    private final GestureDetector detector;
    private final OnRowTap onRowTap;

    public RowTapListener(Context context, OnRowTap onRowTap) {
        this.onRowTap = onRowTap;
        // Because onSingleTapUp returns true, detector.onTouchEvent returns true only for the up
        // event that ends a plain tap, not for drags or long presses.
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView list, MotionEvent e) {
        View row = list.findChildViewUnder(e.getX(), e.getY());
        if (row != null && detector.onTouchEvent(e)) {
            int position = list.getChildAdapterPosition(row);
            // NO_POSITION means the row's adapter position is unknown, for example while it is
            // being removed, and such taps are dropped.
            if (position != RecyclerView.NO_POSITION) {
                onRowTap.onRowTap(position);
            }
        }
        // Returning false never claims the gesture, so scrolling and the rows' own long presses
        // keep working.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView list, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
