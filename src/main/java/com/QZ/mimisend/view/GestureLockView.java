/*
 * Draws nine rings on a centred square, collects the rings the finger passes as digits in pattern,
 * and reports through GestureEvents.Callback on lift. onTouchEvent updates pattern, drawing and
 * the finger position. onDraw renders dots, joining lines and a line from the last dot to the
 * finger. clearPattern posts clear, which a new touch cancels.
 */
package com.QZ.mimisend.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 3x3 pattern lock. The points are numbered 1-9 row by row and a pattern is the digits of the
 * touched points in order. In verify mode a pattern is compared with the stored one, otherwise
 * it is handed to the callback. The drawn pattern stays until clearPattern.
 */
public class GestureLockView extends View {
    private boolean verifyMode;
    private String storedPattern;
    private GestureEvents.Callback callback;
    /**
     * Digits 1-9, each at most once, in touch order.
     */
    private StringBuilder pattern = new StringBuilder();
    private boolean drawing;
    private float touchX, touchY;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Runnable clear = new Runnable() {
        @Override
        public void run() {
            pattern.setLength(0);
            invalidate();
        }
    };

    public GestureLockView(Context context, boolean verifyMode, String storedPattern, GestureEvents.Callback callback) {
        super(context);
        this.verifyMode = verifyMode;
        this.storedPattern = storedPattern;
        this.callback = callback;
        paint.setColor(0xFF3F9BE0);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    /** Fills the parent with this view. */
    public void setParentView(FrameLayout parent) {
        // Added without layout params, so FrameLayout's defaults of match_parent in both
        // directions apply.
        parent.addView(this);
    }

    public void clearPattern(long delayMillis) {
        // A touch down before the delay ends cancels this clear.
        postDelayed(clear, delayMillis);
    }

    // The points sit on a square of the smaller side, centred in the view.
    private float pointX(int i) {
        int side = Math.min(getWidth(), getHeight());
        // In a 300x400 view the side is 300, and point 5 (i = 4) lands at x = 0 + 3 * 50 = 150;
        // pointY gives 50 + 150 = 200, the centre.
        return (getWidth() - side) / 2f + (i % 3 * 2 + 1) * side / 6f;
    }

    private float pointY(int i) {
        int side = Math.min(getWidth(), getHeight());
        return (getHeight() - side) / 2f + (i / 3 * 2 + 1) * side / 6f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is side/12 against a spacing of side/3, so rings never overlap and one touch
        // hits at most one.
        float r = Math.min(getWidth(), getHeight()) / 12f;
        paint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i < 9; i++) {
            canvas.drawCircle(pointX(i), pointY(i), r, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        int last = -1;
        for (int k = 0; k < pattern.length(); k++) {
            // Digits '1'-'9' map back to indexes 0-8.
            int i = pattern.charAt(k) - '1';
            canvas.drawCircle(pointX(i), pointY(i), r / 3, paint);
            if (last >= 0) canvas.drawLine(pointX(last), pointY(last), pointX(i), pointY(i), paint);
            last = i;
        }
        if (drawing && last >= 0) canvas.drawLine(pointX(last), pointY(last), touchX, touchY, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(clear);
                pattern.setLength(0);
                drawing = true;
                // fall through: the first point may be under the finger already
            case MotionEvent.ACTION_MOVE:
                float r = Math.min(getWidth(), getHeight()) / 12f;
                for (int i = 0; i < 9; i++) {
                    // A hit needs the finger inside the ring, and the indexOf test lets each point
                    // be used once, so crossing it again adds nothing.
                    if (Math.hypot(touchX - pointX(i), touchY - pointY(i)) < r && pattern.indexOf(String.valueOf(i + 1)) < 0) {
                        pattern.append(i + 1);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;
                // A tap that touched no point is not a pattern.
                if (pattern.length() == 0) break;
                if (!verifyMode) {
                    callback.onPatternDrawn(pattern.toString());
                } else if (pattern.toString().equals(storedPattern)) {
                    callback.onCheckSuccess();
                } else {
                    callback.onCheckFail();
                }
                break;
        }
        invalidate();
        // Returning true keeps the move and up events coming after the down.
        return true;
    }
}
