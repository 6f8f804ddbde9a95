package com.QZ.mimisend.biz;

import com.QZ.mimisend.view.CameraImageView;

/**
 * Events of the shutter button CameraImageView.
 */
public interface CameraCaptureListener {
    /** A second finger went down during a long press, at these screen coordinates. */
    void onFocusPoint(float x, float y);

    /** The long press ended. */
    void onLongPressEnd(CameraImageView view);

    /** A long press began. */
    void onLongPressStart(CameraImageView view);

    /** A single tap. */
    void onTap(CameraImageView view);
}
