/*
 * Makes the layout square, with its width as the side, whatever height the parent offers.
 */
package com.QZ.mimisend.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/***
 * 宽度自适应，高度等于宽度（分享卡片）
 */
public class SRelateLayout extends RelativeLayout {

    public SRelateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize gives 0 for an unspecified spec, so an unbounded width yields a 0x0
        // layout; super.onMeasure later replaces this measurement.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        // A width of 360 makes both specs exactly 360, so the children lay out in a 360x360 box.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
