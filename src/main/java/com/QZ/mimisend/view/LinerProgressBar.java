/*
 * Draws a filled rectangle whose width follows progress against max.
 */
package com.QZ.mimisend.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal progress line (video recording time): filled from the left in proportion
 * progress / max.
 */
public class LinerProgressBar extends View {
    private Paint paint = new Paint();
    private int max = 100, progress;

    public LinerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF3F9BE0);
    }

    public void setMax(int max) {
        // Takes effect at the next redraw, since it does not invalidate.
        this.max = max;
    }

    /** May be called from any thread. */
    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Width 300, progress 30 and max 60 fill 150 px; progress above max fills the whole width.
        canvas.drawRect(0, 0, getWidth() * Math.min(progress, max) / (float) max, getHeight(), paint);
    }
}
