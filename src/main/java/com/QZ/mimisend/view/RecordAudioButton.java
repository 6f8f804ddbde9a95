/*
 * Turns a button's touch sequence into the four VoiceButtonCallback calls, after letting the
 * Button handle its pressed state. movedOut limits the move-out report to one per press.
 */
package com.QZ.mimisend.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

/**
 * Press-to-talk button: press starts, sliding out of the button reports once, lifting releases.
 */
public class RecordAudioButton extends Button {
    private VoiceButtonCallback callback;
    private boolean movedOut;

    public RecordAudioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnVoiceButtonCallBack(VoiceButtonCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Called first so the button's pressed look still follows the finger.
        super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                movedOut = false;
                // The callback must be set before the first touch.
                callback.onStart();
                break;
            case MotionEvent.ACTION_MOVE:
                // Coordinates are relative to the button, so outside means below 0 or beyond the
                // width or height; moving back in reports nothing.
                if (!movedOut && (event.getX() < 0 || event.getY() < 0 || event.getX() > getWidth() || event.getY() > getHeight())) {
                    movedOut = true;
                    callback.onMoveOut();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Also sent after a move-out; the listener tells the cases apart by whether
                // onMoveOut came first.
                callback.onRelease();
                break;
            case MotionEvent.ACTION_CANCEL:
                callback.onCancel();
                break;
        }
        return true;
    }

    public interface VoiceButtonCallback {
        void onStart();

        void onMoveOut();

        void onRelease();

        void onCancel();
    }
}
