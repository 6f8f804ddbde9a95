/*
 * Draws a ring of 30 dp radius at the last point given to setFocusPoint. A second later the posted
 * hide runnable clears focusing and redraws, which removes the ring.
 */
package com.QZ.mimisend.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Overlay over the camera preview: shows a focus ring for a second where setFocusPoint puts it.
 */
public class CameraView extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float focusX, focusY;
    private boolean focusing;
    private Runnable hide = new Runnable() {
        @Override
        public void run() {
            focusing = false;
            invalidate();
        }
    };

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFF00FF00);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /** x and y in this view's coordinates. */
    public void setFocusPoint(float x, float y) {
        focusX = x;
        focusY = y;
        focusing = true;
        // Removing the pending hide restarts the second: taps at 0 ms and 800 ms hide the ring at
        // 1800 ms.
        removeCallbacks(hide);
        postDelayed(hide, 1000);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (focusing) canvas.drawCircle(focusX, focusY, 30 * getResources().getDisplayMetrics().density, paint);
    }
}
