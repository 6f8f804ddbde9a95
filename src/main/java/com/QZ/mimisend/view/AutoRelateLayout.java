/*
 * Measures a RelativeLayout to the width its parent offers and forces its height to half of that
 * width before laying out the children.
 */
package com.QZ.mimisend.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/***
 * 宽度自适应，高度是指定宽度的一半
 */
public class AutoRelateLayout extends RelativeLayout {

    public AutoRelateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AutoRelateLayout(Context context) {
        super(context);
    }

    public AutoRelateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the width is used. An UNSPECIFIED width spec yields 0, making both sides 0.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        // Integer division truncates: 721 px wide gives a height of 360 px.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize/2, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
