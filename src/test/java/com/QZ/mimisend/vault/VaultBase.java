/*
 * Sets up the vault screens' tests: before each test it empties external storage and registers an
 * in-memory content provider under the media store's authority, so the app's media queries read
 * only rows this class inserts. file and photo write random-byte files and list them there. The
 * remaining helpers drive the UI through the inherited AppTest helpers (start, next, click, idle,
 * waitFor, dialog, fill, shared, type): popups on the home screen, checking rows, a photo send up
 * to the share chooser, and opening a received file with its key. Calls go in order: create the
 * photo, then send or sent, then receive on sent's result, then open.
 */
package com.QZ.mimisend.vault;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.QZ.mimisend.AppTest;
import com.QZ.mimisend.R;
import com.QZ.mimisend.activities.FileAllActivity;
import com.QZ.mimisend.activities.IndexActivity;
import com.QZ.mimisend.activities.OpenActivity;
import com.QZ.mimisend.activities.PhotoCaoZaoActivity;
import com.QZ.mimisend.base.BaseApplication;
import com.QZ.mimisend.constant.AppConstants;
import com.QZ.mimisend.util.FileUtils;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** The vault's screens need files on the external storage and rows for them in the media store. */
public abstract class VaultBase extends AppTest {

    /** Stand-in for the device's media store: one table, the kind (images, audio, video, file) and id from the Uri. */
    public static class Media extends ContentProvider {
        /**
         * An in-memory database made in onCreate and closed after each test, so each test's
         * provider starts with no rows.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("create table m(_id integer primary key, kind text, _data text, date_modified integer)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // The kind goes first among the arguments so it binds to the kind=? placeholder that
            // opens the selection, and the caller's own arguments fill the placeholders of its
            // where clause after it.
            String[] all = new String[(args == null ? 0 : args.length) + 1];
            all[0] = uri.getPathSegments().get(1);
            if (args != null) System.arraycopy(args, 0, all, 1, args.length);
            // A Uri with more than three segments, such as .../images/media/5 (external, images,
            // media, 5), names one row, and parseId takes its last segment to limit the query to
            // _id=5.
            String kind = uri.getPathSegments().size() > 3 ? "kind=? and _id=" + ContentUris.parseId(uri) : "kind=?";
            // The caller's where is wrapped in parentheses so an "or" inside it still stays within
            // the kind filter; null columns select every column.
            return db.query("m", columns, kind + (where == null ? "" : " and (" + where + ")"), all, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            values.put("kind", uri.getPathSegments().get(1));
            // The new row's id is appended to the Uri; db.insert gives -1 when the insert fails,
            // and the Uri then ends in -1.
            return ContentUris.withAppendedId(uri, db.insert("m", null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            // Deletes and updates change no rows and report 0, so rows stay listed even when the
            // app removes their files.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    /**
     * Kept so that closeMediaStore can reach its database.
     */
    private Media media;

    @Before
    public void mediaStore() {
        // the storage folder the app's paths were fixed at may hold an earlier test's files
        FileUtils.deleteRecursively(new File(AppConstants.EXTERNAL_STORAGE_PATH));
        // Recreated empty so that every test writes into a fresh tree under the path the app uses.
        new File(AppConstants.EXTERNAL_STORAGE_PATH).mkdirs();
        // Robolectric builds the provider, runs onCreate and registers it under
        // MediaStore.AUTHORITY, so the app's ContentResolver calls on MediaStore Uris land in
        // Media.
        media = Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    @After
    public void closeMediaStore() {
        // Closing the in-memory database drops its rows, as the next test's setup builds a new
        // one.
        media.db.close();
    }

    /** A file of random bytes under the external storage, listed in the media store under kind. */
    protected File file(Uri kind, String path, int size) throws Exception {
        File file = new File(AppConstants.EXTERNAL_STORAGE_PATH, path);
        // Parents are created so nested paths such as DCIM/Camera/a.jpg can be written.
        file.getParentFile().mkdirs();
        byte[] data = new byte[size];
        // Random content lets a decrypted file be compared byte for byte with what was written.
        new Random().nextBytes(data);
        Files.write(file.toPath(), data);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        // The media store keeps seconds and lastModified gives milliseconds: 5000 ms is stored as
        // 5.
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, file.lastModified() / 1000);
        app.getContentResolver().insert(kind, values);
        return file;
    }

    protected File photo(String path) throws Exception {
        // Every photo is 70000 random bytes, which is no decodable image unless a test writes real
        // JPEG data over it.
        return file(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, path, 70000);
    }

    /** The home screen, then its button (jiami or mifa) and a row of the category popup it opens. */
    protected IndexActivity home(int button, int row) {
        IndexActivity home = start(IndexActivity.class);
        popup(home, button, row);
        return home;
    }

    protected void popup(IndexActivity home, int button, int row) {
        click(home, button);
        // The latest popup is the one the button just showed; if the click opened none, this is
        // null and the next line throws.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(row).performClick();
        // Lets the work the row's click posts on the main looper run before the caller goes on.
        idle();
    }

    /** The files a list or grid shows, once it shows count of them. */
    protected static List<String> shown(AbsListView list, int count) throws Exception {
        // The wait needs exactly count items; the names come back in adapter order, which callers
        // search with indexOf to find a row.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Items are read as File, so an adapter holding anything else throws
            // ClassCastException here.
            names.add(((File) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /** Checks the box of a list or grid row, as the row the adapter makes for it. */
    protected static void check(AbsListView list, int position) {
        // A null convertView makes the adapter build a new row bound to position, so the click
        // runs that position's listener whether or not the row is on screen.
        View row = list.getAdapter().getView(position, null, list);
        // A row without checkBox1 falls back to chbox, so one helper serves the grid's cells and
        // the lists' rows.
        View box = row.findViewById(R.id.checkBox1);
        (box != null ? box : row.findViewById(R.id.chbox)).performClick();
    }

    /**
     * Sends a photo from the send-mode photo screen with a key and an open count (1 day), or
     * with the key only when count is null; returns the screen once the share chooser started.
     */
    protected PhotoCaoZaoActivity send(String name, String key, String count) throws Exception {
        home(R.id.mifa, R.id.photo);
        PhotoCaoZaoActivity screen = start(PhotoCaoZaoActivity.class, next(PhotoCaoZaoActivity.class));
        GridView grid = screen.findViewById(R.id.id_gridView);
        // At least one cell must load; the scan then walks to name, and a name that is not listed
        // runs i past the end until getItem throws.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        int i = 0;
        while (!((File) grid.getAdapter().getItem(i)).getName().equals(name)) i++;
        check(grid, i);
        click(screen, R.id.select);
        // The inherited fill enters the key, and the count when one is given, in the dialog the
        // select button opened.
        fill(key, count);
        return screen;
    }

    /** A send as the user finishes it: the file goes to a share target, back on the screen the key is not sent. */
    protected File sent(String name, String key, String count) throws Exception {
        PhotoCaoZaoActivity screen = send(name, key, count);
        // The share intent's stream Uri ends in the sent file's name, which is looked up under
        // BaseApplication.getSendPath.
        Uri qz = shared().getParcelableExtra(Intent.EXTRA_STREAM);
        back(screen);
        // Coming back to the screen shows a dialog, and its cancel button is pressed before the
        // file is returned.
        click(dialog(), R.id.cancel);
        return new File(BaseApplication.getSendPath(), qz.getLastPathSegment());
    }

    /** The user comes back to the screen from the share target. */
    protected static void back(Activity screen) {
        // Pause then resume makes the same lifecycle calls as returning from another app, and idle
        // lets what they post run.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        idle();
    }

    /** A sent file as its receiver gets it, in QQ's download folder. */
    protected static File receive(File qz) throws Exception {
        // The copy keeps the name; REPLACE_EXISTING lets the same file be received twice.
        File got = new File(AppConstants.QQ_RECEIVE_PATH, qz.getName());
        got.getParentFile().mkdirs();
        Files.copy(qz.toPath(), got.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return got;
    }

    /** Taps a received file in the QQ folder's list, which opens it. */
    protected OpenActivity open(File qz) throws Exception {
        // The same type and mode extras the home popup's QQ row in send mode gives.
        Intent qq = new Intent(app, FileAllActivity.class).putExtra("type", app.getString(R.string.qq_str))
                .putExtra("mode", app.getString(R.string.mifa_str));
        ListView list = start(FileAllActivity.class, qq).findViewById(R.id.listview);
        // The list is read at its current count; a file that isn't listed gives -1, and getView
        // then fails.
        int row = shown(list, list.getAdapter().getCount()).indexOf(qz.getName());
        // relate is the row's tap area, and tapping it starts the viewer whose intent next
        // returns.
        list.getAdapter().getView(row, null, list).findViewById(R.id.relate).performClick();
        return start(OpenActivity.class, next(OpenActivity.class));
    }

    /** Opens a received file and submits the key in its dialog. */
    protected OpenActivity open(File qz, String key) throws Exception {
        OpenActivity open = open(qz);
        Dialog dialog = dialog();
        type(dialog, R.id.et1, key);
        // Toasts are cleared just before submitting, so the toasts the caller checks afterwards
        // come from this submit.
        ShadowToast.reset();
        click(dialog, R.id.submit);
        return open;
    }

    protected static byte[] read(File file) throws Exception {
        return Files.readAllBytes(file.toPath());
    }
}
