/*
 * Read access to player options in the app's default SharedPreferences, each looked up by a key
 * taken from string resources. Boolean options default to false when unset, and setLastDirectory
 * is the only writer.
 */
package com.QZ.mimisend.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.QZ.mimisend.R;

public class PlayerSettings {
    /**
     * Codes getPlayer may return; PLAYER_TYPE_0 is its fallback when the stored value is not a
     * number.
     */
    public static final int PLAYER_TYPE_0 = 0;
    public static final int PLAYER_TYPE_1 = 1;
    public static final int PLAYER_TYPE_2 = 2;
    public static final int PLAYER_TYPE_3 = 3;

    private Context context;
    private SharedPreferences prefs;

    public PlayerSettings(Context context) {
        // Keeping the application context means this object does not keep an Activity alive.
        this.context = context.getApplicationContext();
        prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    public boolean isBackgroundPlayEnabled() {
        String key = context.getString(R.string.pref_key_enable_background_play);
        return prefs.getBoolean(key, false);
    }

    public boolean isDetachedSurfaceTextureEnabled() {
        String key = context.getString(R.string.pref_key_enable_detached_surface_texture);
        return prefs.getBoolean(key, false);
    }

    public boolean isNoViewEnabled() {
        String key = context.getString(R.string.pref_key_enable_no_view);
        return prefs.getBoolean(key, false);
    }

    public boolean isSurfaceViewEnabled() {
        String key = context.getString(R.string.pref_key_enable_surface_view);
        return prefs.getBoolean(key, false);
    }

    public boolean isTextureViewEnabled() {
        String key = context.getString(R.string.pref_key_enable_texture_view);
        return prefs.getBoolean(key, false);
    }

    public String getLastDirectory() {
        String key = context.getString(R.string.pref_key_last_directory);
        // Defaults to the root path "/" when no directory has been saved yet.
        return prefs.getString(key, "/");
    }

    public String getPixelFormat() {
        String key = context.getString(R.string.pref_key_pixel_format);
        return prefs.getString(key, "");
    }

    public int getPlayer() {
        String key = context.getString(R.string.pref_key_player);
        // The player choice is stored as a string. An unset value ("") or non-numeric text throws
        // NumberFormatException and falls back to PLAYER_TYPE_0. Any other integer, even one
        // outside 0 to 3, is returned unchanged.
        String value = prefs.getString(key, "");

        try {
            return Integer.valueOf(value);
        } catch (NumberFormatException e) {
            return PLAYER_TYPE_0;
        }
    }

    public boolean isUsingMediaCodec() {
        String key = context.getString(R.string.pref_key_using_media_codec);
        return prefs.getBoolean(key, false);
    }

    public boolean isUsingMediaCodecAutoRotate() {
        String key = context.getString(R.string.pref_key_using_media_codec_auto_rotate);
        return prefs.getBoolean(key, false);
    }

    public boolean isUsingOpenSlEs() {
        String key = context.getString(R.string.pref_key_using_opensl_es);
        return prefs.getBoolean(key, false);
    }

    public void setLastDirectory(String path) {
        String key = context.getString(R.string.pref_key_last_directory);
        // apply saves in the background and returns at once, unlike the commit used by
        // ConfigStore.
        prefs.edit().putString(key, path).apply();
    }
}
