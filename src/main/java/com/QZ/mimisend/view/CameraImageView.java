/*
 * Acts as a capture button. It shows a pressed image while touched and restores the normal image
 * on release or cancel. Touches are also fed to a gesture detector that tells a confirmed tap from
 * a long press. The mLongPressed flag links the two paths: the detector sets it on a long press,
 * and onTouchEvent then forwards second-finger focus points and reports the end of the hold on
 * release. All callbacks go to an optional CameraCaptureListener.
 */
package com.QZ.mimisend.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;
import androidx.core.view.MotionEventCompat;

import com.QZ.mimisend.R;
import com.QZ.mimisend.biz.CameraCaptureListener;

/**
 * 长按拍摄的自定义ImageView
 */
public class CameraImageView extends ImageView {
    /**
     * Receives every touch event before the switch in onTouchEvent, so onLongPress has already set
     * the flag when the release is handled.
     */
    private GestureDetectorCompat mGestureDetector;
    /**
     * True only between onLongPress and the next UP, CANCEL or confirmed tap. Gates focus
     * reporting and onLongPressEnd.
     */
    private boolean mLongPressed;
    /**
     * Optional. Every call site checks it for null first.
     */
    public CameraCaptureListener mCaptureListener;

    public CameraImageView(Context context) {
        super(context);
        initGestureDetector(context, null);
    }

    public CameraImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector(context, attrs);
    }

    public CameraImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGestureDetector(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.mGestureDetector.onTouchEvent(event);

        switch(MotionEventCompat.getActionMasked(event)) {
            // 手指按下
            case MotionEvent.ACTION_DOWN:
                this.setImageResource(R.mipmap.take_long);
                break;

            // 手指移动
            case MotionEvent.ACTION_MOVE:

                break;

            // getRawX and getRawY give screen coordinates of the first pointer, so the finger that
            // just went down is placed by its own coordinates plus the same view-to-screen offset.
            case MotionEvent.ACTION_POINTER_DOWN:
                // Extra fingers are ignored unless a long press is in progress.
                if (!mLongPressed) break;
                if (mCaptureListener != null) {
                    int i = event.getActionIndex();
                    // Example: with the view at screen x 100, the first finger is at local 20 (raw
                    // 120). A second finger at local 50 is reported at 50 + 120 - 20 = 150.
                    mCaptureListener.onFocusPoint(event.getX(i) + event.getRawX() - event.getX(),
                            event.getY(i) + event.getRawY() - event.getY());
                }
                break;
            // 手指离开(抬起)
            case MotionEvent.ACTION_CANCEL:
            // CANCEL is treated like UP, so an interrupted hold still resets the image and reports
            // onLongPressEnd.
            case MotionEvent.ACTION_UP:
                setImageResource(R.mipmap.take);
                // A short tap's release only resets the image. The tap itself is reported later
                // through onSingleTapConfirmed.
                if (mLongPressed) {
                    mLongPressed = false;
                    postInvalidate();
                    if (mCaptureListener != null) {
                        mCaptureListener.onLongPressEnd(this);
                    }
                }
                break;
        }
        // Consuming every event, DOWN included, keeps the rest of the gesture coming to this view
        // and its detector.
        return true;
    }

    public void setOnCaptureListener(CameraCaptureListener mCaptureListener) {
        this.mCaptureListener = mCaptureListener;
    }

    /**
     * A long press sets the flag and reports onLongPressStart. A confirmed single tap clears it
     * and reports onTap.
     */
    private void initGestureDetector(Context context, AttributeSet attrs) {
        this.mGestureDetector = new GestureDetectorCompat(context, new GestureDetector.SimpleOnGestureListener() {
            public void onLongPress(MotionEvent e) {
                mLongPressed = true;
                postInvalidate();
                if (mCaptureListener != null) {
                    mCaptureListener.onLongPressStart(CameraImageView.this);
                }
                super.onLongPress(e);
            }

            public boolean onSingleTapConfirmed(MotionEvent e) {
                mLongPressed = false;
                if (mCaptureListener != null) {
                    mCaptureListener.onTap(CameraImageView.this);
                }
                return super.onSingleTapConfirmed(e);
            }
        });
        // Long presses must stay enabled, or onLongPress never fires and the hold path is never
        // entered.
        this.mGestureDetector.setIsLongpressEnabled(true);
    }
}
