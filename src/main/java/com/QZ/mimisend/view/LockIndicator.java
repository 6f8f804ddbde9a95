/*
 * Draws nine circles in a 3x3 grid and fills those whose digit appears in the string from setPath.
 */
package com.QZ.mimisend.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Small 3x3 preview of a pattern: the points in the path (digits 1-9) are filled.
 */
public class LockIndicator extends View {
    private String path = "";
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LockIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF3F9BE0);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setPath(String pattern) {
        // Expects a non-null string; the order of the digits does not matter here.
        path = pattern;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellW = getWidth() / 3f, cellH = getHeight() / 3f;
        // In a 90x60 view the cells are 30x20 and the radius is 20/3; point 5 sits at (45, 30).
        float r = Math.min(cellW, cellH) / 3;
        for (int i = 0; i < 9; i++) {
            paint.setStyle(path.indexOf(String.valueOf(i + 1)) >= 0 ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle((i % 3 + 0.5f) * cellW, (i / 3 + 0.5f) * cellH, r, paint);
        }
    }
}
