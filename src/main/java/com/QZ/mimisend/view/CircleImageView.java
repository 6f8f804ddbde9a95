/*
 * Clips the image to a circle that is rebuilt on every draw from the current size.
 */
package com.QZ.mimisend.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose content is centre-cropped and clipped to the largest centred circle (round
 * avatar).
 */
public class CircleImageView extends ImageView {
    private Path path = new Path();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        // For a 200x100 view the circle is centred at (100, 50) with radius 50; the clip is set
        // before super.onDraw so the image is drawn inside it.
        path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
