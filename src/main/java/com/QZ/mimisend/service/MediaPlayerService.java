/*
 * Holds one shared IMediaPlayer in a static field so playback can be reached from anywhere. The
 * service itself is only started and stopped and offers no binding.
 */
package com.QZ.mimisend.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class MediaPlayerService extends Service {

    private static IMediaPlayer sPlayer;

    public static void start(Context context) {//启动服务
        context.startService(newIntent(context));
    }

    public static void stop(Context context) {//停止服务
        context.stopService(newIntent(context));
    }

    public static Intent newIntent(Context context) {//创建启动本服务的intent
        return new Intent(context, MediaPlayerService.class);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Replacing the player stops and releases the previous one. Passing the same instance again
     * leaves it untouched, and passing null releases the current player and clears the field.
     */
    public static void setPlayer(IMediaPlayer player) {
        if (sPlayer != null && sPlayer != player) {
            if (sPlayer.isPlaying()) {
                sPlayer.stop();
            }
            sPlayer.release();
            sPlayer = null;
        }
        sPlayer = player;
    }

    public static IMediaPlayer getPlayer() {
        return sPlayer;
    }
}
