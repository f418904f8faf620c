/*
 * Turns pinch gestures into a cumulative scale that is applied through the image's matrix. The
 * constructor switches the view to matrix scaling and installs itself as the view's touch
 * listener.
 */
package com.selnero.doctor.twohundredseventy.views;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Pinch zoom on an ImageView: two fingers scale the image (1x to 5x) around their focus.
 */
public class PhotoViewAttacherNew implements View.OnTouchListener {

    private final ImageView imageView;
    private final ScaleGestureDetector detector;
    private final Matrix matrix = new Matrix();
    /**
     * Running total zoom, kept in step with matrix; it starts at 1 to match the identity matrix.
     */
    private float scale = 1f;

    public PhotoViewAttacherNew(ImageView imageView) {
        this.imageView = imageView;
        // setImageMatrix only has an effect under MATRIX scale type.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        detector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // If scale is 4 and the gesture factor is 1.5, next is capped at 5, and postScale
                // multiplies by 5/4 = 1.25 around the finger focus.
                float next = Math.max(1f, Math.min(5f, scale * d.getScaleFactor()));
                matrix.postScale(next / scale, next / scale, d.getFocusX(), d.getFocusY());
                scale = next;
                PhotoViewAttacherNew.this.imageView.setImageMatrix(matrix);
                return true;
            }
        });
        // Replaces any touch listener the view already had.
        imageView.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
