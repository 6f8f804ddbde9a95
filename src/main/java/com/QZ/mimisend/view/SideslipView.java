/*
 * Lays out two children side by side and scrolls its own content horizontally to show the second.
 * onInterceptTouchEvent takes a horizontal drag away from the children, and onTouchEvent follows
 * the finger within bounds. On release, slideTo animates through scroller, and computeScroll
 * advances it on each frame.
 */
package com.QZ.mimisend.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * List row that slides: the first child is the content and fills the width, the second (the
 * delete button) lies to its right and is revealed by swiping left.
 */
public class SideslipView extends ViewGroup {
    private Scroller scroller;
    private int touchSlop;
    private float downX, lastX;

    public SideslipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // The height is the content's height; exactly two children are expected.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), getChildAt(0).getMeasuredHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = getChildAt(0);
        content.layout(0, 0, content.getMeasuredWidth(), getMeasuredHeight());
        // The button starts just past the right edge, outside the visible area until scrolled.
        getChildAt(1).layout(content.getMeasuredWidth(), 0, content.getMeasuredWidth() + getChildAt(1).getMeasuredWidth(), getMeasuredHeight());
    }

    /** Takes the touch from the children once the finger moves sideways. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = lastX = event.getX();
        }
        // Only horizontal distance counts, so vertical moves stay with the children and the list.
        return event.getAction() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int menuWidth = getChildAt(1).getWidth();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Keeps the parent list from taking the gesture back for a vertical scroll.
                getParent().requestDisallowInterceptTouchEvent(true);
                // The scroll is clamped to 0..menuWidth: with menuWidth 200 and scrollX 50, a
                // finger moving 30 px left gives 80.
                scrollTo(Math.max(0, Math.min(menuWidth, getScrollX() + (int) (lastX - event.getX()))), 0);
                lastX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps open when more than half of the button shows.
                slideTo(getScrollX() > menuWidth / 2 ? menuWidth : 0);
                break;
        }
        return true;
    }

    public void close() {
        slideTo(0);
    }

    private void slideTo(int x) {
        // Uses Scroller's default duration, and computeScroll does the scrolling itself.
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // computeScroll runs while drawing, and postInvalidate asks for the next frame until the
        // scroller finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }
}
