/*
 * Drives the vault's screens through their UI and checks the files on disk and what the lists
 * show. Files and media-store rows come from VaultBase, the screens open from the home popups, and
 * rows are checked before the encrypt, decrypt or vault toggle buttons are pressed. Each test but
 * the last first logs in through the inherited loggedIn. The tests cover a round trip through the
 * vault, reuse of a grid cell, the vault toggle, the routing of every home row in send and vault
 * mode, folder browsing and search, and the back button in a QQ folder.
 */
package com.QZ.mimisend.vault;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;

import com.QZ.mimisend.R;
import com.QZ.mimisend.activities.FileAllActivity;
import com.QZ.mimisend.activities.FileCaoZaoActivity;
import com.QZ.mimisend.activities.IndexActivity;
import com.QZ.mimisend.activities.PhotoCaoZaoActivity;
import com.QZ.mimisend.activities.SearchActivity;
import com.QZ.mimisend.activities.VideoCaoZaoActivity;
import com.QZ.mimisend.capture.Devices;
import com.QZ.mimisend.constant.AppConstants;
import com.QZ.mimisend.crypto.EncryptedFileCodec;
import com.QZ.mimisend.util.AppUtils;
import com.QZ.mimisend.util.ConfigStore;
import com.QZ.mimisend.util.FileUtils;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class VaultTest extends VaultBase {

    @Test
    public void twoPhotosGoIntoTheVaultAndComeBackByteForByte() throws Exception {
        loggedIn();
        File a = photo("DCIM/Camera/a.jpg");
        File b = photo("DCIM/Camera/b.jpg");
        // The bytes are read before encrypting so that the decrypted files can be compared with
        // them.
        byte[] da = read(a), db = read(b);
        home(R.id.jiami, R.id.photo);
        PhotoCaoZaoActivity screen = start(PhotoCaoZaoActivity.class, next(PhotoCaoZaoActivity.class));
        GridView grid = screen.findViewById(R.id.id_gridView);
        shown(grid, 2);
        check(grid, 0);
        check(grid, 1);
        // Both photos must be checked first; a successful encrypt removes the plain files and
        // empties the plain grid.
        click(screen, R.id.jiami);
        waitForToast("加密成功");
        assertFalse(a.exists() || b.exists());
        assertEquals(0, grid.getAdapter().getCount());
        click(screen, R.id.mi); // the vault
        shown(grid, 2);
        // Cell 0 of the vault grid must be a file in the codec's encrypted format.
        assertTrue(EncryptedFileCodec.isEncryptedFile(((File) grid.getAdapter().getItem(0)).getPath()));
        check(grid, 0);
        check(grid, 1);
        click(screen, R.id.jiemi);
        waitForToast(app.getString(R.string.jie_scuess));
        // Decrypting writes each file back to its first path with its first bytes.
        assertArrayEquals(da, read(a));
        assertArrayEquals(db, read(b));
        click(screen, R.id.mi); // the plain files again
        shown(grid, 2);
    }

    @Test
    public void aCellReusedForAnEncryptedPhotoDropsThePictureItShowed() throws Exception {
        loggedIn();
        File a = photo("DCIM/a.jpg");
        // The random bytes are replaced with real JPEG data so a preview of a.jpg can decode.
        Files.write(a.toPath(), Devices.jpeg());
        // a sent copy of it, kept under a photo's name, has no preview
        AppUtils.saveSendConfig(app, "abcd", (short) 1, (short) 3, 2, "0", "0");
        // b.jpg is made and listed in the media store first, then overwritten with the encrypted
        // copy of a.
        EncryptedFileCodec.encryptToFileAlt(a.getPath(), photo("DCIM/b.jpg").getPath());
        home(R.id.jiami, R.id.photo);
        GridView grid = start(PhotoCaoZaoActivity.class, next(PhotoCaoZaoActivity.class)).findViewById(R.id.id_gridView);
        List<String> names = shown(grid, 2);
        // a.jpg's cell is built fresh and holds its picture once loading finishes.
        View cell = grid.getAdapter().getView(names.indexOf("a.jpg"), null, grid);
        ImageView picture = cell.findViewById(R.id.id_item_image);
        waitFor(() -> picture.getDrawable() != null);
        // Handing a's cell back as convertView reuses it for b.jpg; the picture a.jpg left in it
        // must be cleared.
        grid.getAdapter().getView(names.indexOf("b.jpg"), cell, grid);
        assertNull(picture.getDrawable());
    }

    @Test
    public void vaultToggleListsTheVaultThenThePlainFilesAgain() throws Exception {
        loggedIn();
        // Both documents are listed under the file kind, which the documents row reads.
        file(MediaStore.Files.getContentUri("external"), "Documents/plan.docx", 3000);
        file(MediaStore.Files.getContentUri("external"), "Documents/list.txt", 200);
        home(R.id.jiami, R.id.wendang);
        FileCaoZaoActivity screen = start(FileCaoZaoActivity.class, next(FileCaoZaoActivity.class));
        ListView list = screen.findViewById(R.id.listview);
        // The row is found by name, not by an assumed position.
        int plan = shown(list, 2).indexOf("plan.docx");
        check(list, plan);
        click(screen, R.id.jiami);
        waitForToast("加密成功");
        click(screen, R.id.mi);
        // Once plan.docx is encrypted, the vault holds only it, and toggling back leaves list.txt
        // as the only plain document.
        assertEquals(Arrays.asList("plan.docx"), shown(list, 1));
        click(screen, R.id.mi);
        assertEquals(Arrays.asList("list.txt"), shown(list, 1));
    }

    @Test
    public void homeRowsOpenEachCategoryInSendAndVaultMode() throws Exception {
        loggedIn();
        photo("DCIM/a.jpg");
        file(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies/b.mp4", 500);
        file(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music/c.mp3", 500);
        file(MediaStore.Files.getContentUri("external"), "Documents/d.docx", 500);
        // The QQ folder, the WeChat folder and save directory 1 each get one file, so each row
        // below has something to list.
        new File(AppConstants.QQ_RECEIVE_PATH).mkdirs();
        new File(AppConstants.QQ_RECEIVE_PATH, "e.txt").createNewFile();
        new File(AppConstants.WECHAT_DOWNLOAD_PATH_ANDROID).mkdirs();
        new File(AppConstants.WECHAT_DOWNLOAD_PATH_ANDROID, "f.txt").createNewFile();
        new File(FileUtils.getSaveDirectory(app, 1, "", "")).mkdirs();
        new File(FileUtils.getSaveDirectory(app, 1, "", ""), "g.jpg").createNewFile();
        // Each row holds the popup row, the screen it must start, the type string passed, the
        // list's view id and a name that list must show; the all-files row shows the folder DCIM,
        // which a.jpg's path created.
        Object[][] rows = {
                {R.id.photo, PhotoCaoZaoActivity.class, R.string.photo_str, R.id.id_gridView, "a.jpg"},
                {R.id.video, VideoCaoZaoActivity.class, R.string.video_str, R.id.listview, "b.mp4"},
                {R.id.audio, FileCaoZaoActivity.class, R.string.audio_str, R.id.listview, "c.mp3"},
                {R.id.wendang, FileCaoZaoActivity.class, R.string.wendang_str, R.id.listview, "d.docx"},
                {R.id.qq, FileAllActivity.class, R.string.qq_str, R.id.listview, "e.txt"},
                {R.id.wei, FileAllActivity.class, R.string.wei_str, R.id.listview, "f.txt"},
                {R.id.all_file, FileAllActivity.class, R.string.all_str, R.id.listview, "DCIM"}};
        IndexActivity home = start(IndexActivity.class);
        // mode is a string resource id that both picks the button and is the mode extra the next
        // screen must get.
        for (int mode : new int[]{R.string.mifa_str, R.string.jiami}) {
            for (Object[] row : rows) {
                popup(home, mode == R.string.jiami ? R.id.jiami : R.id.mifa, (int) row[0]);
                // only the send popup offers a photo from the gallery
                assertEquals(mode == R.string.mifa_str, shadowOf(app).getLatestPopupWindow().getContentView()
                        .findViewById(R.id.local_photo).getVisibility() == View.VISIBLE);
                Intent intent = next((Class<? extends Activity>) row[1]);
                assertEquals(app.getString((int) row[2]), intent.getStringExtra("type"));
                assertEquals(app.getString(mode), intent.getStringExtra("mode"));
                Activity screen = start((Class<? extends Activity>) row[1], intent);
                // Only vault-mode screens have an encrypt button.
                assertEquals(mode == R.string.jiami, screen.findViewById(R.id.jiami) != null);
                AbsListView list = screen.findViewById((int) row[3]);
                waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
                // The assertion's message is the missing name.
                assertTrue(row[4] + "", shown(list, list.getAdapter().getCount()).contains(row[4]));
            }
        }
        // The tuomi button opens FileAllActivity directly in send mode, listing save directory 1,
        // where only g.jpg is.
        click(home, R.id.tuomi);
        Intent intent = next(FileAllActivity.class);
        assertEquals(app.getString(R.string.mifa_str), intent.getStringExtra("mode"));
        FileAllActivity tuo = start(FileAllActivity.class, intent);
        assertEquals(Collections.singletonList("g.jpg"), shown(tuo.findViewById(R.id.listview), 1));
    }

    @Test
    public void searchFindsAFileAndEncryptsItFromTheResults() throws Exception {
        loggedIn();
        // plan's mkdirs also makes Documents, which the next line relies on, giving
        // Documents/list.txt and Documents/work holding plan.docx and memo.txt.
        File plan = new File(AppConstants.EXTERNAL_STORAGE_PATH, "Documents/work/plan.docx");
        plan.getParentFile().mkdirs();
        plan.createNewFile();
        new File(AppConstants.EXTERNAL_STORAGE_PATH, "Documents/list.txt").createNewFile();
        new File(AppConstants.EXTERNAL_STORAGE_PATH, "Documents/work/memo.txt").createNewFile();
        home(R.id.jiami, R.id.all_file);
        FileAllActivity all = start(FileAllActivity.class, next(FileAllActivity.class));
        // a row that showed a folder shows a file's date and size once it is reused for one
        ListView rows = all.findViewById(R.id.listview);
        // Tapping the root's Documents row opens it, so the list shows its two entries, list.txt
        // and work.
        View row = rows.getAdapter().getView(shown(rows, rows.getAdapter().getCount()).indexOf("Documents"), null, rows);
        row.findViewById(R.id.relate).performClick();
        // The row that showed the Documents folder is reused for list.txt; its date and size
        // fields must be visible.
        row = rows.getAdapter().getView(shown(rows, 2).indexOf("list.txt"), row, rows);
        assertTrue(row.findViewById(R.id.create_times).getVisibility() == View.VISIBLE
                && row.findViewById(R.id.tv1).getVisibility() == View.VISIBLE);
        // a file checked before a folder opens leaves the file at its place there unchecked
        check(rows, shown(rows, 2).indexOf("list.txt"));
        rows.getAdapter().getView(shown(rows, 2).indexOf("work"), null, rows).findViewById(R.id.relate).performClick();
        // Opening work lists memo.txt then plan.docx, in that order.
        assertEquals(Arrays.asList("memo.txt", "plan.docx"), shown(rows, 2));
        assertFalse(((CheckBox) rows.getAdapter().getView(1, null, rows).findViewById(R.id.chbox)).isChecked());
        click(all, R.id.search);
        SearchActivity search = start(SearchActivity.class, next(SearchActivity.class));
        ((SearchView) search.findViewById(R.id.searchView)).setQuery("plan", true);
        // The query was submitted with setQuery's second argument true, and the results must hold
        // plan.docx alone.
        ListView list = search.findViewById(R.id.filelistView);
        assertEquals(Collections.singletonList("plan.docx"), shown(list, 1));
        // The query is saved first in the searchkey history.
        assertEquals("plan", ConfigStore.getStringArray(app, "searchkey")[0]);
        check(list, 0);
        click(search, R.id.jiami);
        waitForToast("加密成功");
        assertFalse(plan.exists());
        // The encrypted file is stored in save directory 8 under its own name.
        assertTrue(new File(FileUtils.getSaveDirectory(app, 8, "", ""), "plan.docx").exists());
        // a search that finds nothing leaves no row of the previous results to check and send
        ((SearchView) search.findViewById(R.id.searchView)).setQuery("budget", true);
        // A query with no match shows search_end, and the results list must drop to zero rows.
        waitForToast(app.getString(R.string.search_end));
        shown(list, 0);
    }

    @Test
    public void backFromAFolderOfQqsSecondFolderStopsAtThatFolder() throws Exception {
        // A folder under QQ_RECEIVE_PATH_ANDROID; this test opens the QQ list directly without
        // logging in.
        File trip = new File(AppConstants.QQ_RECEIVE_PATH_ANDROID, "trip");
        trip.mkdirs();
        new File(trip, "a.txt").createNewFile();
        FileAllActivity qq = start(FileAllActivity.class, new Intent(app, FileAllActivity.class)
                .putExtra("type", app.getString(R.string.qq_str)).putExtra("mode", app.getString(R.string.mifa_str)));
        ListView list = qq.findViewById(R.id.listview);
        list.getAdapter().getView(shown(list, 1).indexOf("trip"), null, list).findViewById(R.id.relate).performClick();
        assertEquals(Collections.singletonList("a.txt"), shown(list, 1));
        // The first back returns from trip to the QQ list; the second finishes the screen instead
        // of going above the QQ folder.
        click(qq, R.id.back);
        assertEquals(Collections.singletonList("trip"), shown(list, 1));
        click(qq, R.id.back);
        assertTrue(qq.isFinishing());
    }
}
