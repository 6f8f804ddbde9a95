/*
 * Measures a RelativeLayout to whatever width its parent offers and forces its height to width ×
 * 664 / 240, then lays out the children inside that fixed box.
 */
package com.QZ.mimisend.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/***
 * 宽度自适应，高度为宽度的 664/240
 */
public class ARelateLayout extends RelativeLayout {
    public ARelateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ARelateLayout(Context context) {
        super(context);
    }

    public ARelateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the width is actually used here. getDefaultSize returns the spec size for AT_MOST
        // and EXACTLY but 0 for UNSPECIFIED, so an unspecified width makes both sides 0.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        // Multiplying before dividing keeps precision: 360 px wide gives 360*664 = 239040, then
        // /240 = 996 px tall.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize*664/240, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
