/*
 * Records each played path or URL in a private preferences file, keyed by itself, with the current
 * time in milliseconds as its value.
 */
package com.QZ.mimisend.biz;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Recently played paths and URLs, each stored as a key with the time it was last played.
 */
public class RecentMediaStorage {
    private SharedPreferences prefs;

    public RecentMediaStorage(Context context) {
        prefs = context.getSharedPreferences("recent_media", Context.MODE_PRIVATE);
    }

    public void saveUrl(String url) {
        // Saving the same URL again overwrites its time rather than adding a second entry.
        prefs.edit().putLong(url, System.currentTimeMillis()).apply();
    }
}
