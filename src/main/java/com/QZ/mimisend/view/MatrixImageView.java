/*
 * Shows the drawable through an image matrix that gestures change. onLayout computes fit, the
 * centred fitting transform, and copies it to matrix. The scroll, double-tap and scale listeners
 * then post translations and scales onto matrix and apply it. fit stays as the reference that the
 * double tap compares with and returns to.
 */
package com.QZ.mimisend.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image viewer: the image starts fitted and centred; pinch zooms, a drag moves it, a double tap
 * zooms in twofold at the tap or, when zoomed, goes back to the fitted view.
 */
public class MatrixImageView extends ImageView {
    private Matrix fit = new Matrix();
    private Matrix matrix = new Matrix();
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;

    public MatrixImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX and distanceY are the previous position minus the current one, so
                // their negation moves the image with the finger.
                matrix.postTranslate(-distanceX, -distanceY);
                setImageMatrix(matrix);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Equality is exact, so any drag or pinch since the fit makes the tap reset
                // instead of zoom.
                if (matrix.equals(fit)) {
                    // Scaling about the tap keeps that point fixed: at a fit scale of 0.5 the
                    // image goes to 1.0 with the tapped pixel still under the finger.
                    matrix.postScale(2, 2, e.getX(), e.getY());
                } else {
                    matrix.set(fit);
                }
                setImageMatrix(matrix);
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is relative to the previous scale event, so posting it each time
                // accumulates the pinch.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    /** A new layout (also after a new image of another size) goes back to the fitted view. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getDrawable() == null) return;
        // ScaleToFit.CENTER keeps the aspect ratio and centres the image, and any zoom or pan is
        // discarded.
        fit.setRectToRect(new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        matrix.set(fit);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event; returning true keeps the gesture's later events coming.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
