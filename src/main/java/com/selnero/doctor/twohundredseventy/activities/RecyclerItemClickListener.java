/*
 * Turns single taps on RecyclerView rows into onItemClick(row view, adapter position) calls.
 * Registered as an item touch listener, it sees each touch event before the list does. A
 * GestureDetector decides whether the event completes a single tap, and only then is the row
 * looked up and the callback fired. Every other event is left to the RecyclerView.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports single taps on RecyclerView rows as (row view, adapter position). Other gestures such
 * as scrolls and flings pass through to the list untouched.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    private OnItemClickListener mListener;
    private GestureDetector mGestureDetector;

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        mListener = listener;
        // Returning true from onSingleTapUp makes the detector's onTouchEvent return true for the
        // event that ends a single tap.
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View childView = view.findChildViewUnder(e.getX(), e.getY());
        // Checked left to right: when no row is under the touch or there is no listener, the
        // detector is not fed this event.
        if (childView != null && mListener != null && mGestureDetector.onTouchEvent(e)) {
            int position = view.getChildAdapterPosition(childView);
            // NO_POSITION comes back for a row that has been removed or not yet laid out; such
            // taps are not reported.
            if (position != RecyclerView.NO_POSITION) {
                mListener.onItemClick(childView, position);
                // True intercepts the event, so the rest of the gesture goes to the empty
                // onTouchEvent below and not to the row's views.
                return true;
            }
        }
        // False lets the RecyclerView and its rows handle the event normally, which keeps
        // scrolling working.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
