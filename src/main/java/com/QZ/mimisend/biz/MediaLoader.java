/*
 * Queries the platform media store for file paths of one kind, sorted by newest modification
 * first, and hands the listener a list of folders in the order their first file appeared.
 * loadMedia or searchMedia stores the listener and asks the activity's LoaderManager for the
 * loader keyed by type. onCreateLoader builds the query. onLoadFinished walks the cursor, drops
 * paths that are not existing files or lack the keyword, and buckets the rest by parent directory.
 * The listener is set before the loader is requested, so it is in place when results arrive.
 */
package com.QZ.mimisend.biz;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.QZ.mimisend.bean.MediaFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds files through the media store, newest first, and groups the existing ones by folder.
 * Type 1 photos, 2 audio, 3 video, 4 documents, anything else all files. The loader id is the
 * type, on the activity's LoaderManager.
 */
public class MediaLoader implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Suffixes matched against the end of the stored path for type 4; each one becomes a single
     * LIKE argument.
     */
    private static final String[] DOCUMENTS = {".doc", ".docx", ".xls", ".xlsx", ".et", ".ppt", ".pptx", ".wpp",
            ".xml", ".html", ".htm", ".log", ".txt", ".wps", ".dps"};
    private FragmentActivity activity;
    private int type;
    private String keyword;
    private OnMediaLoadedListener listener;

    public MediaLoader(FragmentActivity activity, int type, String keyword) {
        this.activity = activity;
        this.type = type;
        this.keyword = keyword;
    }

    public void loadMedia(OnMediaLoadedListener listener) {
        this.listener = listener;
        // initLoader reuses an existing loader with this id, so a repeated call delivers the
        // earlier results without running a new query.
        LoaderManager.getInstance(activity).initLoader(type, null, this);
    }

    /** Only files whose name contains the keyword, ignoring case. Always queries anew. */
    public void searchMedia(OnMediaLoadedListener listener) {
        this.listener = listener;
        LoaderManager.getInstance(activity).restartLoader(type, null, this);
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Used for type 4 and any unknown type: the store's whole files table, which stays
        // unfiltered unless type 4 adds a selection.
        Uri uri = MediaStore.Files.getContentUri("external");
        String selection = null;
        String[] selectionArgs = null;
        if (type == 1) {
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if (type == 2) {
            uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        } else if (type == 3) {
            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else if (type == 4) {
            // Builds "DATA LIKE ? OR DATA LIKE ? ..." with one argument per suffix. The first
            // argument, "%.doc", matches paths ending exactly in .doc; .docx is caught by its own
            // entry.
            selection = "";
            selectionArgs = new String[DOCUMENTS.length];
            for (int i = 0; i < DOCUMENTS.length; i++) {
                selection += (i == 0 ? "" : " OR ") + MediaStore.MediaColumns.DATA + " LIKE ?";
                selectionArgs[i] = "%" + DOCUMENTS[i];
            }
        }
        // Only the path column is fetched, so onLoadFinished reads it as column 0.
        return new CursorLoader(activity, uri, new String[]{MediaStore.MediaColumns.DATA}, selection, selectionArgs,
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        // LinkedHashMap keeps folders in first-seen order, which with the descending sort puts the
        // folder holding the newest file first.
        Map<String, MediaFolder> folders = new LinkedHashMap<>();
        // initLoader hands a reused loader's cursor over again, already read to its end
        if (cursor != null) cursor.moveToPosition(-1);
        while (cursor != null && cursor.moveToNext()) {
            File file = new File(cursor.getString(0));
            // The store may list deleted files, and for type 0 it lists folders too.
            if (!file.isFile() || keyword != null && !file.getName().toLowerCase().contains(keyword.toLowerCase())) continue;
            // Within a folder, files stay in cursor order, newest first.
            if (!folders.containsKey(file.getParent())) folders.put(file.getParent(), new MediaFolder());
            folders.get(file.getParent()).getFiles().add(file);
        }
        // Also called with an empty list when nothing matched or the cursor is null.
        listener.onMediaLoaded(new ArrayList<>(folders.values()));
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
    }

    public interface OnMediaLoadedListener {
        void onMediaLoaded(List<MediaFolder> mediaFolders);
    }
}
