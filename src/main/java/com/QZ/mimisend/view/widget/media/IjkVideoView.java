/*
 * Owns one IjkMediaPlayer at a time. setVideoURI releases the old player, creates a new one and
 * prepares it asynchronously. onPrepared marks it ready, enables the controller and starts it if
 * start() was asked for meanwhile. The SurfaceHolder callbacks attach and detach the display as
 * the surface comes and goes. onMeasure sizes the surface from the size reported to
 * onVideoSizeChanged. The control methods answer defaults until mPrepared is set, and release
 * clears it.
 */
package com.QZ.mimisend.view.widget.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.MediaController;

import com.QZ.mimisend.service.MediaPlayerService;
import com.QZ.mimisend.util.PlayerSettings;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.misc.AndroidTrackInfo;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;

/**
 * Plays one source onto a SurfaceView centred in this frame, keeping the video's aspect ratio, and
 * is the player a MediaController drives. A touch shows or hides the controller.
 */
public class IjkVideoView extends FrameLayout implements MediaController.MediaPlayerControl,
        SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener,
        MediaPlayer.OnBufferingUpdateListener {
    private static final String TAG = "IjkVideoView";
    private SurfaceView mSurfaceView;
    /**
     * Null before surfaceCreated and after surfaceDestroyed; a player built meanwhile gets its
     * display in surfaceCreated.
     */
    private SurfaceHolder mSurfaceHolder;
    private IjkMediaPlayer mMediaPlayer;
    private MediaController mMediaController;
    private PlayerSettings mSettings;
    /**
     * Set only in onPrepared and cleared by release; guards every call that needs a prepared
     * player.
     */
    private boolean mPrepared;
    // start() before the player is prepared is carried out in onPrepared.
    private boolean mStartWhenPrepared;
    /**
     * Zero until the player reports a size, and zero for audio.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    private int mBufferPercentage;

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSettings = new PlayerSettings(context);
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(this);
        // Gravity.CENTER centres the surface when onMeasure makes it smaller than the frame.
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setMediaController(MediaController controller) {
        mMediaController = controller;
        controller.setMediaPlayer(this);
        controller.setAnchorView(this);
        // Stays disabled until onPrepared if no source is ready yet.
        controller.setEnabled(mPrepared);
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    /**
     * A source that cannot be opened is only logged, and the view stays empty.
     */
    public void setVideoURI(Uri uri) {
        // false keeps a pending start(), so a start() called before a new source was set still
        // plays it once prepared.
        release(false);
        mMediaPlayer = new IjkMediaPlayer();
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnVideoSizeChangedListener(this);
        mMediaPlayer.setOnBufferingUpdateListener(this);
        // mSurfaceHolder may still be null here; surfaceCreated supplies it later.
        mMediaPlayer.setDisplay(mSurfaceHolder);
        mMediaPlayer.setScreenOnWhilePlaying(true);
        try {
            // On failure the new player stays but never prepares, so the control methods keep
            // returning their defaults.
            mMediaPlayer.setDataSource(getContext(), uri);
            mMediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException e) {
            Log.e(TAG, "Unable to open " + uri, e);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mPrepared = true;
        if (mMediaController != null) {
            mMediaController.setEnabled(true);
        }
        if (mStartWhenPrepared) {
            // Starts only when start() came before preparing ended and no pause() or
            // stopPlayback() cleared it since.
            mp.start();
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        // Reruns onMeasure so the surface takes the new aspect ratio.
        requestLayout();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        mBufferPercentage = percent;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Audio reports a 0x0 video, which leaves the surface filling the frame.
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            // Cross-multiplying compares aspect ratios without division. A 1080x1920 frame with
            // 1920x1080 video gives 1166400 against 3686400, so the height becomes 1080 * 1080 /
            // 1920 = 607, rounded down.
            if (width * mVideoHeight > height * mVideoWidth) {
                width = height * mVideoWidth / mVideoHeight;
            } else {
                height = width * mVideoHeight / mVideoWidth;
            }
        }
        // Only the surface is measured here; the frame keeps the size from super.onMeasure.
        mSurfaceView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mPrepared && mMediaController != null) {
            if (mMediaController.isShowing()) {
                mMediaController.hide();
            } else {
                mMediaController.show();
            }
        }
        // Returning false does not claim the gesture, so only the down event arrives and the
        // controller toggles once per touch.
        return false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceHolder = null;
        // A player kept for background play goes on without a display.
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(null);
        }
    }

    @Override
    public void start() {
        if (mPrepared) {
            mMediaPlayer.start();
        }
        // Set even when already prepared, so a source set later through release(false) also starts
        // on its own.
        mStartWhenPrepared = true;
    }

    @Override
    public void pause() {
        if (isPlaying()) {
            mMediaPlayer.pause();
        }
        // Cleared so that a preparation ending later does not start playback.
        mStartWhenPrepared = false;
    }

    @Override
    public int getDuration() {
        // -1 tells the controller the duration is not known yet.
        return mPrepared ? mMediaPlayer.getDuration() : -1;
    }

    @Override
    public int getCurrentPosition() {
        return mPrepared ? mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int pos) {
        if (mPrepared) {
            mMediaPlayer.seekTo(pos);
        }
    }

    @Override
    public boolean isPlaying() {
        return mPrepared && mMediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return mBufferPercentage;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return mPrepared ? mMediaPlayer.getAudioSessionId() : 0;
    }

    public boolean isBackgroundPlayEnabled() {
        return mSettings.isBackgroundPlayEnabled();
    }

    /**
     * Hands the player to MediaPlayerService, which keeps it playing after the activity stops.
     */
    public void enterBackground() {
        // The service keeps a reference to this same player, and a later surfaceDestroyed removes
        // only its display.
        MediaPlayerService.setPlayer(mMediaPlayer);
    }

    public void stopBackgroundPlay() {
        // Drops the service's reference; here the player itself is released only through release.
        MediaPlayerService.setPlayer(null);
    }

    public void stopPlayback() {
        // Clears the pending start too, so a later source does not play on its own.
        release(true);
    }

    /**
     * clearTargetState also drops a pending start().
     */
    public void release(boolean clearTargetState) {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
            mPrepared = false;
        }
        if (clearTargetState) {
            mStartWhenPrepared = false;
        }
    }

    /**
     * Returns -1 and null as "no track" answers until the player is prepared.
     */
    public int getSelectedTrack(int trackType) {
        return mPrepared ? mMediaPlayer.getSelectedTrack(trackType) : -1;
    }

    public ITrackInfo[] getTrackInfo() {
        return mPrepared ? AndroidTrackInfo.fromMediaPlayer(mMediaPlayer) : null;
    }

    public void selectTrack(int stream) {
        // Needs a player, since mMediaPlayer is null after release.
        mMediaPlayer.selectTrack(stream);
    }

    public void deselectTrack(int stream) {
        mMediaPlayer.deselectTrack(stream);
    }
}
