/*
 * Events arrive in this order: onStart after a successful start, and onError instead of it on
 * failure, with no onReset after an error. Stop gives onStop, then onFinished or onTooShort, then
 * onReset; cancel gives onCancel, then onReset.
 */
package com.QZ.mimisend.audio;

import android.net.Uri;

/**
 * Events of AudioRecorder, all delivered on the main thread.
 */
public interface RecordListener {
    void onStart();

    /** The recording was kept: a file Uri and its length in seconds. */
    void onFinished(Uri fileUri, int seconds);

    /** The recording was shorter than one second and was deleted. */
    void onTooShort();

    void onError(int errorCode);

    void onPause();

    void onCancel();

    /** About every 100 ms while recording, 0 (silence) to 33 (loudest). */
    void onVolumeChanged(int db);

    /** Recording is over, the volume display can go back to rest. */
    void onReset();

    void onStop();
}
