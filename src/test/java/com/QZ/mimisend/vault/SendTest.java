/*
 * End-to-end send tests. Each picks a file from one of the home screen's routes, fills in a key
 * and an optional open count, and checks the sealed .qz file the app writes in the send folder and
 * the share intent that carries it. On return from the share target, the screen offers a dialog
 * that sends the key as text. Helpers such as send, fill, shared, back and dialog come from
 * VaultBase and are used in that order.
 */
package com.QZ.mimisend.vault;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.QZ.mimisend.R;
import com.QZ.mimisend.activities.FileAllActivity;
import com.QZ.mimisend.activities.FileCaoZaoActivity;
import com.QZ.mimisend.activities.IndexActivity;
import com.QZ.mimisend.activities.MiTextActivity;
import com.QZ.mimisend.activities.OpenActivity;
import com.QZ.mimisend.activities.PhotoCaoZaoActivity;
import com.QZ.mimisend.activities.SearchActivity;
import com.QZ.mimisend.base.BaseApplication;
import com.QZ.mimisend.crypto.EncryptedFileCodec;
import com.QZ.mimisend.util.AppUtils;
import com.QZ.mimisend.util.FileOpener;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

import server.StubServer;

public class SendTest extends VaultBase {

    @Test
    public void photoSentWithKeyCountAndExpiry() throws Exception {
        loggedIn();
        photo("DCIM/Camera/cat.jpg");
        PhotoCaoZaoActivity screen = send("cat.jpg", "abcd", "2");
        File qz = new File(BaseApplication.getSendPath(), "cat.jpg.qz");
        // the share target reads the file through the app's provider, as this app's opener does
        Uri stream = shared().getParcelableExtra(Intent.EXTRA_STREAM);
        // The file is exposed as a content URI under the app's provider, and reading it through
        // the resolver must give the sealed bytes.
        assertEquals("content://com.QZ.mimisend.provider/external_files/MiMiSend/send/cat.jpg.qz", stream.toString());
        try (InputStream in = app.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(read(qz), in.readAllBytes());
        }
        // Dialogs are cleared so that dialog() returns the key prompt of the open screen and not
        // an earlier one.
        ShadowDialog.reset();
        start(OpenActivity.class, new Intent(Intent.ACTION_VIEW, stream));
        assertNotNull(dialog().findViewById(R.id.et1));
        waitFor(() -> StubServer.log().contains("pictureName=cat.jpg.qz"));
        // A send with an open count uses layout 3, and the stored size holds that count, 2.
        assertEquals(3, EncryptedFileCodec.readLayoutFromFile(qz.getPath()));
        assertEquals(2, EncryptedFileCodec.readStoredSize(qz.getPath()));
        long day = EncryptedFileCodec.readModifyTime(qz.getPath()) - System.currentTimeMillis();
        // The expiry lies one day after the send, with up to a minute (86,340,000 to 86,400,000
        // ms) allowed for time already spent.
        assertTrue(day > 86340000 && day <= 86400000);
        // back from the share target, the screen offers to send the key
        back(screen);
        // Submitting the key dialog shares a text that contains the key.
        click(dialog(), R.id.submit);
        assertTrue(shared().getStringExtra(Intent.EXTRA_TEXT).contains("abcd"));
    }

    @Test
    public void documentSendNeedsVip() throws Exception {
        String phone = loggedIn();
        file(MediaStore.Files.getContentUri("external"), "Documents/plan.docx", 3000);
        FileCaoZaoActivity screen = documents();
        click(screen, R.id.select);
        // Before VIP is granted, selecting a document opens the VIP tip instead of the key dialog.
        assertEquals(app.getString(R.string.vip_tip), ((TextView) dialog().findViewById(R.id.title)).getText().toString());
        StubServer.grantVip(phone, "2099-01-01 00:00:00");
        // Logging in again loads the VIP status that was just granted.
        login(phone, "secret1");
        screen = documents();
        click(screen, R.id.select);
        fill("abcd", "3");
        assertTrue(new File(BaseApplication.getSendPath(), "plan.docx.qz").exists());
    }

    private FileCaoZaoActivity documents() throws Exception {
        home(R.id.mifa, R.id.wendang);
        FileCaoZaoActivity screen = start(FileCaoZaoActivity.class, next(FileCaoZaoActivity.class));
        ListView list = screen.findViewById(R.id.listview);
        // The document list loads in the background, so the test waits until the adapter holds the
        // one file.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        check(list, 0);
        return screen;
    }

    @Test
    public void searchedFileSentThenBackOnTheSearch() throws Exception {
        loggedIn();
        file(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music/song.mp3", 3000);
        home(R.id.mifa, R.id.all_file);
        FileAllActivity all = start(FileAllActivity.class, next(FileAllActivity.class));
        click(all, R.id.search);
        sendFound("song");
        back(all); // the screen beneath does not take the search's send as its own
        home(R.id.mifa, R.id.audio);
        click(start(FileCaoZaoActivity.class, next(FileCaoZaoActivity.class)), R.id.search);
        sendFound("song");
    }

    /** Searches, sends the one file found and comes back from the share target to the results. */
    private void sendFound(String seed) throws Exception {
        SearchActivity search = start(SearchActivity.class, next(SearchActivity.class));
        ((SearchView) search.findViewById(R.id.searchView)).setQuery(seed, true);
        ListView list = search.findViewById(R.id.filelistView);
        shown(list, 1);
        check(list, 0);
        // On the search screen the search button sends the checked file.
        click(search, R.id.search);
        fill("abcd", "2");
        assertEquals(FileOpener.getFileUri(app, new File(BaseApplication.getSendPath(), "song.mp3.qz")), shared().getParcelableExtra(Intent.EXTRA_STREAM));
        back(search);
        shown(list, 1); // the results are still there
        // The key dialog shown on return is cancelled so that the next search starts clean.
        click(dialog(), R.id.cancel);
    }

    @Test
    public void galleryPhotoSentFromHome() throws Exception {
        loggedIn();
        photo("DCIM/Camera/cat.jpg");
        IndexActivity home = home(R.id.mifa, R.id.local_photo);
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picker result returns image 1, the photo saved above.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1)));
        idle();
        // a count too large for a number is refused like 0, and the dialog stays
        Dialog dialog = dialog();
        type(dialog, R.id.et1, "abcd");
        // 99999999999 has 11 digits, more than an int can hold, so it is refused with the same
        // toast as 0.
        type(dialog, R.id.et2, "99999999999");
        click(dialog, R.id.submit);
        assertEquals(app.getString(R.string.openum_wrong), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // A null count sends with no open limit.
        fill("abcd", null);
        File qz = new File(BaseApplication.getSendPath(), "cat.jpg.qz");
        assertEquals(FileOpener.getFileUri(app, qz), shared().getParcelableExtra(Intent.EXTRA_STREAM));
        back(home);
        click(dialog(), R.id.submit);
        assertTrue(shared().getStringExtra(Intent.EXTRA_TEXT).contains("cat.jpg.qz"));
    }

    @Test
    public void textSentAsImage() throws Exception {
        loggedIn();
        MiTextActivity screen = start(MiTextActivity.class);
        type(screen, R.id.et_mi, "meet at noon");
        click(screen, R.id.submit);
        fill("abcd", "3");
        // The text is drawn into an image and sealed, so the streamed file ends in .jpg.qz and
        // uses layout 3.
        File qz = new File(BaseApplication.getSendPath(), ((Uri) shared().getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
        assertTrue(qz.getName().endsWith(".jpg.qz"));
        assertEquals(3, EncryptedFileCodec.readLayoutFromFile(qz.getPath()));
        // After a send the input field is cleared.
        assertEquals("", ((TextView) screen.findViewById(R.id.et_mi)).getText().toString());
        back(screen);
        click(dialog(), R.id.submit);
        assertTrue(shared().getStringExtra(Intent.EXTRA_TEXT).contains(qz.getName()));
    }

    @Test
    public void sendTakesExactlyOneFileNotYetEncrypted() throws Exception {
        loggedIn();
        photo("DCIM/a.jpg");
        photo("DCIM/b.jpg");
        File sealed = photo("DCIM/c.jpg");
        AppUtils.saveSendConfig(app, "0123456789abcdef", (short) 1, (short) 1, 0, "0", "0");
        File plain = new File(sealed.getParent(), "x");
        // c.jpg is copied to x, and x is then sealed over c.jpg's path, so c.jpg is already
        // encrypted while keeping its name.
        Files.write(plain.toPath(), read(sealed));
        EncryptedFileCodec.encryptToFileAlt(plain.getPath(), sealed.getPath());
        home(R.id.mifa, R.id.photo);
        PhotoCaoZaoActivity screen = start(PhotoCaoZaoActivity.class, next(PhotoCaoZaoActivity.class));
        GridView grid = screen.findViewById(R.id.id_gridView);
        List<String> names = shown(grid, 3);
        click(screen, R.id.select);
        // With nothing checked, the send shows the "select first" toast.
        assertEquals("请选择后，再进行密发", ShadowToast.getTextOfLatestToast());
        check(grid, names.indexOf("a.jpg"));
        check(grid, names.indexOf("b.jpg"));
        click(screen, R.id.select);
        // With two files checked, the send asks for exactly one file.
        assertEquals("请选择一个文件进行发送", ShadowToast.getTextOfLatestToast());
        ShadowDialog.reset();
        back(screen); // nothing was sent, so nothing is offered
        assertNull(dialog());
        check(grid, names.indexOf("a.jpg"));
        check(grid, names.indexOf("b.jpg"));
        // Checking a and b again clears them, so only c stays selected.
        check(grid, names.indexOf("c.jpg"));
        click(screen, R.id.select);
        Dialog dialog = dialog();
        type(dialog, R.id.et1, "abcd");
        click(dialog, R.id.submit);
        // The already-sealed c.jpg is refused with jie_err2, and no share is started.
        assertEquals(app.getString(R.string.jie_err2), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
