/*
 * Builds the avatar in two steps through the builder interfaces. IShapeBuilder makes the caller
 * pick a shape, then IBuilder takes the text and the colour. draw lets ShapeDrawable fill the
 * shape with the colour paint and then centres the text with a separate white paint. The text size
 * is worked out again on every draw from the current bounds.
 */
package com.selnero.doctor.twohundredseventy.utilities;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.Shape;

/**
 * Letter avatar: a filled shape in one colour with short text, usually one letter, drawn in white
 * at its centre. For example builder().round().build("A", Color.BLUE) is a blue circle with a
 * white "A". The drawable has no intrinsic size and fills whatever bounds it is given.
 */
public class TextDrawable extends ShapeDrawable {

    private final Paint textPaint;
    private final String text;
    private final int color;

    private TextDrawable(Shape shape, String text, int color) {
        super(shape);
        // Null text becomes empty, so draw never passes null to drawText.
        this.text = text == null ? "" : text;
        this.color = color;

        getPaint().setColor(color);
        getPaint().setAntiAlias(true);

        // The text has its own paint, so the shape's colour never tints the letter.
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(false);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static IShapeBuilder builder() {
        return new Builder();
    }

    public String getText() {
        return text;
    }

    public int getColor() {
        return color;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect r = getBounds();
        // Saving and restoring the canvas keeps the translate below from shifting whatever the
        // caller draws afterwards.
        int count = canvas.save();
        canvas.translate(r.left, r.top);

        int width = r.width();
        int height = r.height();
        // The text takes half of the shorter side.
        textPaint.setTextSize(Math.min(width, height) / 2f);
        // ascent is negative and descent positive, so this puts the glyphs' vertical middle on the
        // centre line. For example, with height 100, ascent -46 and descent 12, the baseline is 50
        // - (-34 / 2) = 67.
        float baseline = height / 2f - ((textPaint.descent() + textPaint.ascent()) / 2f);
        canvas.drawText(text, width / 2f, baseline, textPaint);
        canvas.restoreToCount(count);
    }

    @Override
    public void setAlpha(int alpha) {
        // Both paints change, so the letter fades together with its shape.
        super.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 tells the layout that there is no preferred size, so the view's bounds decide it.
        return -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return -1;
    }

    public interface IShapeBuilder {
        public IBuilder round();

        public IBuilder rect();
    }

    public interface IBuilder {
        public TextDrawable build(String text, int color);
    }

    /**
     * One object implements both steps. round and rect return this same builder, and the shape
     * stays a rectangle when neither is called.
     */
    private static class Builder implements IShapeBuilder, IBuilder {

        private Shape shape = new RectShape();

        @Override
        public IBuilder round() {
            shape = new OvalShape();
            return this;
        }

        @Override
        public IBuilder rect() {
            shape = new RectShape();
            return this;
        }

        @Override
        public TextDrawable build(String text, int color) {
            return new TextDrawable(shape, text, color);
        }
    }
}
