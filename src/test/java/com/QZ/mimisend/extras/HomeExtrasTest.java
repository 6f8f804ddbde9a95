/*
 * Tests that drive the home and open screens against the stub server and check what they fetch,
 * show, report and start. Banner and ad addresses arrive in a cmd 21 reply and are stored in
 * ConfigStore, so a test visits home once, waits for the stored value, and only then checks the
 * screen that shows it. Before acting, each test takes the log length as a mark, so logged matches
 * only requests made after that point. The update tests change the served version, and the @After
 * hook puts it back.
 */
package com.QZ.mimisend.extras;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.QZ.mimisend.extras.Extras.logged;
import static com.QZ.mimisend.extras.Extras.started;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Service;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.QZ.mimisend.AppTest;
import com.QZ.mimisend.R;
import com.QZ.mimisend.activities.IndexActivity;
import com.QZ.mimisend.activities.OpenActivity;
import com.QZ.mimisend.activities.WelcomeActivity;
import com.QZ.mimisend.crypto.EncryptedFileCodec;
import com.QZ.mimisend.service.UpdateService;
import com.QZ.mimisend.util.AppUtils;
import com.QZ.mimisend.util.ConfigStore;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import server.StubServer;

/** The home screen's extras: banners, ads, the update check, and the first-run device report. */
public class HomeExtrasTest extends AppTest {

    @After
    public void servedVersionBack() {
        // With null the stub serves its default version, which the app treats as current, so tests
        // that expect no update dialog are not affected by one that served 2.0.
        StubServer.setVersionName(null);
    }

    @Test
    public void homeShowsTheServersBannersAndATapOpensItsLink() throws Exception {
        // a home visit stores the banners of the cmd 21 reply; the next one shows them
        start(IndexActivity.class);
        // The first visit only stores the banners; waiting until the address is non-empty shows
        // the reply has been saved before the second visit reads it.
        waitFor(() -> !ConfigStore.getString(app, "banner_address_1").isEmpty());
        // The mark is taken after the first visit, so the banner image request checked below must
        // come from the second visit.
        int mark = StubServer.log().length();
        IndexActivity home = start(IndexActivity.class);
        // Until the background task has built the pager, findViewById returns null, so the pager
        // is read only after this wait.
        waitFor(() -> home.findViewById(R.id.viewPager) != null); // built by a background task
        ViewPager pager = home.findViewById(R.id.viewPager);
        waitFor(() -> pager.getChildCount() > 0);
        ImageView first = pager.getChildAt(0).findViewById(R.id.img_item_auto_play);
        // The drawable is set only after the image download has finished, so the log is checked
        // after this wait.
        waitFor(() -> first.getDrawable() != null);
        assertTrue(logged(mark, "http /banner/banner1.png"));
        pager.getChildAt(0).performClick();
        Intent link = started();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The tap opens the link that is stored with the banner as a plain ACTION_VIEW intent, not
        // a screen inside the app.
        assertEquals("http://www.filevault-web.example/index/download", link.getDataString());
    }

    @Test
    public void theOpenFileDialogShowsTheAdAndReportsItsClick() throws Exception {
        // the dialog shows the ad stored by an earlier cmd 21 reply, here the home screen's
        start(IndexActivity.class);
        // The ad address comes from the same cmd 21 reply that home stores, so home must be
        // visited before a file is opened.
        waitFor(() -> !ConfigStore.getString(app, "ad_address").isEmpty());
        int mark = StubServer.log().length();
        File plain = new File(app.getFilesDir(), "note.txt");
        Files.write(plain.toPath(), "hello".getBytes());
        File qz = new File(app.getFilesDir(), "note.txt.qz");
        // a file sent with an open count (layout 3), as the send screens write it
        AppUtils.saveSendConfig(app, "k1", (short) 1, (short) 3, 2, "0", "AB12C");
        // encryptToFileAlt seals the file using the send config saved just above, so the header
        // takes its fields from that call.
        EncryptedFileCodec.encryptToFileAlt(plain.getPath(), qz.getPath());
        start(OpenActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(qz)));
        ImageView ad = ShadowDialog.getLatestDialog().findViewById(R.id.ad_img);
        waitFor(() -> ad.getDrawable() != null);
        assertTrue(logged(mark, "http /ad/decrypt.png"));
        ad.performClick();
        assertEquals("http://www.filevault-web.example/index/download", started().getDataString());
        // The click report is sent in the background, so the test polls the log instead of
        // checking it once.
        waitFor(() -> logged(mark, "cmd 20 {invite=AB12C, adPosition=DecryptAD"));
    }

    @Test
    public void aNewerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        // A served version above the installed 1.0 makes home open the update dialog.
        StubServer.setVersionName("2.0");
        start(IndexActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("修复已知问题", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        dialog.findViewById(R.id.submit).performClick();
        // Idling runs the startService call made by the submit click, so the service start is
        // recorded before it is read.
        idle();
        Intent service;
        // Home can start other services first, so the loop skips recorded starts until it reaches
        // the UpdateService one.
        do service = shadowOf(app).getNextStartedService();
        while (!service.getComponent().getClassName().equals(UpdateService.class.getName()));
        // killed while downloading, the service is started again with this intent, not without one
        assertEquals(Service.START_REDELIVER_INTENT,
                Robolectric.buildService(UpdateService.class, service).create().get().onStartCommand(service, 0, 1));
        // The download runs off the main thread, so the test waits until the installer start has
        // been queued.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = started();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // the package waits in the app's own folder, where no other app can swap it
        assertEquals("content://com.QZ.mimisend.provider/files/mimisend.apk", install.getDataString());
        // The saved package must be byte for byte the file the stub serves under update/.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/www/update/mimisend.apk")),
                Files.readAllBytes(new File(app.getFilesDir(), "mimisend.apk").toPath()));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 124 carries the download progress, and its final text reports 100%.
        assertEquals("下载完成:100%", shadowOf(notifications).getNotification(124).extras.getString("android.text"));
    }

    @Test
    public void theSameVersionOffersNoUpdateAndADeclinedOneIsKept() throws Exception {
        start(IndexActivity.class);
        // Waiting until the default version has been stored shows the check has finished, so the
        // missing dialog that follows is a real "no update" and not a reply still on its way.
        waitFor(() -> ConfigStore.getString(app, "versionname").equals("1.0"));
        assertNull(ShadowDialog.getLatestDialog());

        StubServer.setVersionName("2.0");
        start(IndexActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // Cancel declines the update, and the assertions below show that the offer is still
        // recorded.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        idle();
        // A declined offer still stores both the new version name and its download address.
        assertEquals("2.0", ConfigStore.getString(app, "versionname"));
        assertEquals("http://www.update-server.example/update/mimisend.apk", ConfigStore.getString(app, "downapp"));
        // Every service started after the decline is checked, and none of them may be the
        // UpdateService.
        for (Intent s; (s = shadowOf(app).getNextStartedService()) != null; ) {
            assertTrue(!s.getComponent().getClassName().equals(UpdateService.class.getName()));
        }
    }

    @Test
    public void theFirstRunGuideReportsTheDevice() throws Exception {
        int mark = StubServer.log().length();
        start(WelcomeActivity.class);
        // The first-run guide sends a cmd 13 device report with the device ID, the app version and
        // the channel.
        waitFor(() -> logged(mark, "cmd 13 {deviceID=5f3a9c0e71d2b846, version=1.0, channel=official"));
    }
}
