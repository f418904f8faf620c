// Stand-in for MPAndroidChart 2.x (PhilJay): a view that draws the pie slices it is given.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

/** Slices in entry order from the top, sized by their share of the sum, labelled with the x labels. */
public class PieChart extends View {

    private PieData data;
    private String description = "Description";
    private float centerTextSize = 12f;
    private boolean usePercentValues;
    private float phaseY = 1f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    public String getDescription() {
        return description;
    }

    /**
     * Unlike MPAndroidChart, where this sizes only the text in the middle of the pie, this stub
     * draws no centre text, uses the size in dp for the slice labels and values, and does not call
     * invalidate.
     */
    public void setCenterTextSize(float size) {
        centerTextSize = size;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
        invalidate();
    }

    public boolean isUsePercentValuesEnabled() {
        return usePercentValues;
    }

    /** Grows the slices from nothing to full over the given milliseconds. */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /** The text drawn on slice i: its value, or its share in percent, through the formatter. */
    public String getValueText(int i) {
        PieDataSet set = data.getDataSet();
        Entry entry = set.getYVals().get(i);
        float value = usePercentValues && set.getYValueSum() != 0 ? entry.getVal() / set.getYValueSum() * 100f : entry.getVal();
        return data.getValueFormatter() == null ? String.valueOf(value) : data.getValueFormatter().getFormattedValue(value, entry, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (data == null || size <= 0) {
            return;
        }
        PieDataSet set = data.getDataSet();
        float sum = set.getYValueSum();
        // No hole is cut out of the middle here, unlike MPAndroidChart, whose pie chart draws one
        // by default.
        float radius = size / 2f * 0.9f;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float angle = -90f;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(centerTextSize * getResources().getDisplayMetrics().density);
        for (int i = 0; i < set.getYVals().size() && sum > 0; i++) {
            Entry entry = set.getYVals().get(i);
            float sweep = entry.getVal() / sum * 360f * phaseY;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, paint);
            double mid = Math.toRadians(angle + sweep / 2f);
            float tx = cx + (float) Math.cos(mid) * radius * 0.6f, ty = cy + (float) Math.sin(mid) * radius * 0.6f;
            paint.setColor(Color.WHITE);
            int x = entry.getXIndex();
            if (x >= 0 && x < data.getXVals().size()) {
                canvas.drawText(data.getXVals().get(x), tx, ty, paint);
            }
            canvas.drawText(getValueText(i), tx, ty + paint.getTextSize(), paint);
            angle += sweep;
        }
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(description, getWidth() - 4, getHeight() - 4, paint);
    }
}
