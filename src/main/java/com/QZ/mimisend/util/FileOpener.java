/*
 * Routes a file to the app's viewer for its kind and writes a few files to storage. openFile picks
 * the viewer by extension. Images go to ImageActivity, audio and video to VideoActivity and
 * documents to OfficeActivity. Anything else goes to a system chooser through the FileProvider URI
 * from getFileUri. A name ending in .qz is first sent to OpenActivity, and only when OpenActivity
 * calls back does the name lose that suffix and choose the viewer. copyAssets and downloadPhoto
 * write under directories from FileUtils.getSaveDirectory through save, which reads the whole
 * stream before it creates the target.
 */
package com.QZ.mimisend.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.QZ.mimisend.activities.ImageActivity;
import com.QZ.mimisend.activities.OfficeActivity;
import com.QZ.mimisend.activities.OpenActivity;
import com.QZ.mimisend.activities.VideoActivity;
import com.QZ.mimisend.crypto.EncryptedFileCodec;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

public class FileOpener {
    /**
     * Matched by exact string, so an upper-case extension matches only if
     * AppUtils.getFileExtension lowers its case.
     */
    private static final List<String> MEDIA = Arrays.asList("mp4", "3gp", "avi", "mkv", "mov", "wmv", "flv",
            "rmvb", "mp3", "wav", "amr", "aac", "m4a", "ogg", "flac");
    // What OfficeActivity's TBS reader opens.
    private static final List<String> OFFICE = Arrays.asList("doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt");

    /**
     * Opens a file by kind. A received .qz goes through OpenActivity's key and limit checks first;
     * only OpenActivity itself, once they passed, opens one by the kind of the name before ".qz",
     * a document as a decrypted copy.
     */
    public static void openFile(Activity activity, File file) {
        String name = file.getName();
        if (name.endsWith(".qz")) {
            // Called from any other activity, the file is passed to OpenActivity as a file URI and
            // nothing else is opened here.
            if (!(activity instanceof OpenActivity)) {
                activity.startActivity(new Intent(activity, OpenActivity.class).setData(Uri.fromFile(file)));
                return;
            }
            // Drops the three characters of ".qz", so "report.docx.qz" is judged as "report.docx"
            // and gets the extension docx.
            name = name.substring(0, name.length() - 3);
        }
        String ext = AppUtils.getFileExtension(new File(name));
        String path = file.getAbsolutePath();
        Intent intent;
        if (AppUtils.IMAGES.contains(ext)) {
            intent = new Intent(activity, ImageActivity.class).putExtra("url", path);
        } else if (MEDIA.contains(ext)) {
            intent = new Intent(activity, VideoActivity.class).putExtra("videoPath", path);
        } else if (OFFICE.contains(ext)) {
            // The names differ only when the .qz suffix was stripped, so a plain document is
            // opened where it lies.
            if (!name.equals(file.getName())) {
                // The reader gets the plain contents under the document's own name, in the cache
                // that UpdateActivity empties on later starts.
                path = new File(activity.getExternalCacheDir(), name).getPath();
                try {
                    EncryptedFileCodec.decryptFileCopy(file.getAbsolutePath(), path);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            intent = new Intent(activity, OfficeActivity.class).putExtra("filepath", path);
        } else {
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            // A content URI with the read grant lets the chosen app read the file; StrictMode
            // throws for a file: URI handed to another app.
            Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(getFileUri(activity, file), type == null ? "*/*" : type)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // A null title gives the chooser its default heading, and the chooser is shown even
            // when only one app handles the type.
            intent = Intent.createChooser(view, null);
        }
        activity.startActivity(intent);
    }

    /**
     * The authority is the package name plus ".provider"; FileProvider throws
     * IllegalArgumentException when the file lies outside the paths that provider serves.
     */
    public static Uri getFileUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
    }

    /**
     * The target is opened only after readAll returned, so a failed read leaves an existing file
     * as it was; the whole content is held in memory at once.
     */
    private static void save(InputStream in, File file) throws IOException {
        byte[] data = UserInfoParser.readAll(in);
        in.close();
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();
    }

    /**
     * Copies the bundled share icons to <storage>/MiMiSend/, where icons_path points.
     */
    public static void copyAssets(Context context) {
        String dir = FileUtils.getSaveDirectory(context, 6, "", "");
        new File(dir).mkdirs();
        // Each asset is copied on its own, so one that fails is logged and the rest are still
        // copied; existing copies are overwritten.
        for (String name : new String[]{"icons.png", "pai_icons.png", "you_icons.png"}) {
            try {
                // The name is appended without a separator, so the directory string has to end
                // with one.
                save(context.getAssets().open(name), new File(dir + name));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates an empty file and its parent directories when none exists, and leaves an existing
     * file untouched. The path needs a parent, since getParentFile is null for a bare name.
     */
    public static void ensureFile(Context context, String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Saves the avatar as <storage>/MiMiSend/<userid>/touxiang.jpg. The file is written only after
     * the whole body was read.
     */
    public static void downloadPhoto(Context context, String url) {
        File file = new File(FileUtils.getSaveDirectory(context, 6, "", ConfigStore.getString(context, "userid")) + "/touxiang.jpg");
        file.getParentFile().mkdirs();
        // Network and file work run on the caller's thread, so this must not run on the main
        // thread, where Android throws NetworkOnMainThreadException.
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // getInputStream throws IOException for an HTTP error status, which is logged and
            // leaves the old avatar in place.
            save(connection.getInputStream(), file);
            connection.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
