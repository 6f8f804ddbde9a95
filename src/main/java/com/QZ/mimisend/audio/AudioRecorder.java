/*
 * One shared recorder is set up with an output folder, a maximum length and a RecordListener
 * before startRecording. A start creates a file named by the current time and a fresh
 * MediaRecorder; until stop, pause or cancel, volumeTask polls the amplitude every 100 ms on the
 * main looper. stopRecording, cancelRecording and the max-duration callback all end in release,
 * which nulls mediaRecorder; that null makes a repeated end harmless. The measured elapsed time
 * decides whether the file is kept or deleted.
 */
package com.QZ.mimisend.audio;

import android.content.Context;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;

/**
 * Records the microphone as AMR-NB into a new .amr file in the output directory. One instance
 * for the whole app; it must be driven from the main thread.
 */
public class AudioRecorder {
    /**
     * Created on the first getRecorder call and kept for the life of the process.
     */
    private static AudioRecorder recorder;
    private String outputPath;
    /**
     * Value in seconds; 0 passes 0 to MediaRecorder.setMaxDuration, which sets no limit.
     */
    private int maxDuration;
    private RecordListener listener;
    private MediaRecorder mediaRecorder;
    private File file;
    /**
     * Both use elapsedRealtime milliseconds, and a pauseTime of 0 means not paused.
     */
    private long startTime, pauseTime;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable volumeTask = new Runnable() {
        @Override
        public void run() {
            // Log scale of the 16-bit amplitude: 32767 gives 33.
            listener.onVolumeChanged((int) (7.5 * Math.log10(1 + mediaRecorder.getMaxAmplitude())));
            // Posts itself again until pause or release removes it.
            handler.postDelayed(this, 100);
        }
    };

    public static AudioRecorder getRecorder(Context context) {
        if (recorder == null) {
            recorder = new AudioRecorder();
        }
        return recorder;
    }

    public void setOutputPath(String dir) {
        outputPath = dir;
    }

    public void setMaxDuration(int seconds) {
        maxDuration = seconds;
    }

    public void setRecordListener(RecordListener listener) {
        this.listener = listener;
    }

    public void startRecording() {
        // The file name is the current time in milliseconds plus .amr, inside outputPath.
        file = new File(outputPath, System.currentTimeMillis() + ".amr");
        mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(file.getAbsolutePath());
            // The limit is converted to milliseconds: for example, 60 seconds gives 60000, and
            // reaching it calls stopRecording through onInfo.
            mediaRecorder.setMaxDuration(maxDuration * 1000);
            mediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        stopRecording();
                    }
                }
            });
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            // No microphone, no permission or the microphone is busy.
            mediaRecorder.release();
            mediaRecorder = null;
            file.delete();
            listener.onError(MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN);
            return;
        }
        // Timing starts only after start succeeds, so a failure reports onError and none of the
        // later events.
        startTime = SystemClock.elapsedRealtime();
        pauseTime = 0;
        listener.onStart();
        handler.post(volumeTask);
    }

    /** There is no resume: a paused recording can only be stopped or cancelled. */
    public void pauseRecording() {
        if (mediaRecorder == null) return;
        mediaRecorder.pause();
        pauseTime = SystemClock.elapsedRealtime();
        handler.removeCallbacks(volumeTask);
        listener.onPause();
    }

    /** Keeps the file and reports onFinished, or deletes it and reports onTooShort under one second. */
    public void stopRecording() {
        // Also reached twice when the maximum duration ends a recording before the release.
        if (mediaRecorder == null) return;
        // A paused recording counts only up to the pause. For example, a start at 5000 and a pause
        // at 7500 gives 2500 ms, reported as 2 seconds.
        long ms = (pauseTime > 0 ? pauseTime : SystemClock.elapsedRealtime()) - startTime;
        release();
        // onStop comes before the kept or too-short outcome, and onReset comes last.
        listener.onStop();
        // For example, 999 ms deletes the file, while 1000 ms keeps it as 1 second.
        if (ms < 1000) {
            file.delete();
            listener.onTooShort();
        } else {
            listener.onFinished(Uri.fromFile(file), (int) (ms / 1000));
        }
        listener.onReset();
    }

    public void cancelRecording() {
        if (mediaRecorder == null) return;
        release();
        // Cancel deletes the file whatever its length and reports no duration.
        file.delete();
        listener.onCancel();
        listener.onReset();
    }

    private void release() {
        // Polling stops before stop, so volumeTask never reads a released recorder.
        handler.removeCallbacks(volumeTask);
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // A stop right after the start has no data; such a file is deleted as too short.
        }
        mediaRecorder.release();
        // A null mediaRecorder marks the recorder as idle for every public method.
        mediaRecorder = null;
    }
}
