/*
 * Decodes a raw resource into a Movie and redraws it every frame, picking the frame from the time
 * since the first draw.
 */
package com.QZ.mimisend.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plays an animated GIF resource in a loop, scaled to the view.
 */
public class GifView extends View {
    private Movie movie;
    private long start;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMovieResource(int resId) {
        movie = Movie.decodeStream(getResources().openRawResource(resId));
        start = 0;
        // Movie does not draw on a hardware canvas.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) return;
        long now = SystemClock.uptimeMillis();
        // start is 0 after setMovieResource, so playback begins with the first draw.
        if (start == 0) start = now;
        int duration = movie.duration();
        // A single-frame GIF has no duration.
        movie.setTime(duration == 0 ? 0 : (int) ((now - start) % duration));
        // Width and height scale separately, so the GIF is stretched to the view's proportions.
        canvas.scale((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        movie.draw(canvas, 0, 0);
        // Invalidating from onDraw schedules the next frame, which keeps the loop running.
        invalidate();
    }
}
