/*
 * Wraps ExpandableListView's expand and collapse calls with an alpha animation that is started on
 * the list view itself, so the whole list fades rather than only the group's rows. The nested
 * adapter base class routes the framework's child callbacks to two abstract methods that
 * subclasses must supply.
 */
package com.selnero.doctor.twohundredseventy.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView whose groups open and shut with a short fade of their rows. Its adapters
 * give their rows through getRealChildView / getRealChildrenCount.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    /**
     * Length of each fade, in milliseconds, as AlphaAnimation.setDuration expects.
     */
    private static final int ANIMATION_DURATION = 300;

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Expands first so the new rows are in place as the list fades in from transparent. Returns
     * expandGroup's result, but the fade runs even when that result is false.
     */
    public boolean expandGroupWithAnimation(int groupPos) {
        boolean expanded = expandGroup(groupPos);
        fade(0f, 1f);
        return expanded;
    }

    /**
     * Starts the fade before collapsing. It only dims to 0.6, and because fillAfter is left off,
     * full opacity returns once the 300 ms end.
     */
    public boolean collapseGroupWithAnimation(int groupPos) {
        fade(1f, 0.6f);
        return collapseGroup(groupPos);
    }

    private void fade(float from, float to) {
        AlphaAnimation animation = new AlphaAnimation(from, to);
        animation.setDuration(ANIMATION_DURATION);
        startAnimation(animation);
    }

    /**
     * Adapter of an AnimatedExpandableListView: the rows come from getRealChildView.
     */
    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        /**
         * Final, so subclasses cannot bypass getRealChildView.
         */
        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }
    }
}
