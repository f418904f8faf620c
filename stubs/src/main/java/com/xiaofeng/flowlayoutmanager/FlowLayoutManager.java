// Stand-in for xiaofeng's flowlayoutmanager: a RecyclerView layout that lays items out in wrapping rows.
package com.xiaofeng.flowlayoutmanager;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/** Lays out every item left to right, starting a new row when the next one does not fit. */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    private boolean autoMeasure;
    private Alignment alignment = Alignment.LEFT;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void setAutoMeasureEnabled(boolean enabled) {
        autoMeasure = enabled;
        super.setAutoMeasureEnabled(enabled);
    }

    /** Rows start at the left edge (the default) or end at the right one. */
    public FlowLayoutManager setAlignment(Alignment alignment) {
        this.alignment = alignment;
        return this;
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return autoMeasure;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int w = getDecoratedMeasuredWidth(child), h = getDecoratedMeasuredHeight(child);
            if (x > getPaddingLeft() && x + w > getPaddingLeft() + width && width > 0) {
                x = getPaddingLeft();
                y += rowHeight;
                rowHeight = 0;
            }
            if (alignment == Alignment.RIGHT && width > 0) {
                int right = getPaddingLeft() + width - (x - getPaddingLeft());
                layoutDecorated(child, right - w, y, right, y + h);
            } else {
                layoutDecorated(child, x, y, x + w, y + h);
            }
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
