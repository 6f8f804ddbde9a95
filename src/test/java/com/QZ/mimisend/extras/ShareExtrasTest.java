/*
 * Tests for the sharing screens. FriendsActivity shares a QR card through a system chooser and
 * reports each pick to the server. QueryActivity shows invitation counts and a masked register log
 * that was stored from earlier replies. TuiActivity recommends other apps through a popup. Share
 * targets are made available by registering activities and ACTION_SEND filters in the shadow
 * package manager. shareTo plays the chooser's part by firing the app's result IntentSender and
 * then returning an activity result, and install must run before a share for a target to exist.
 */
package com.QZ.mimisend.extras;

import static com.QZ.mimisend.extras.Extras.logged;
import static com.QZ.mimisend.extras.Extras.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.QZ.mimisend.AppTest;
import com.QZ.mimisend.R;
import com.QZ.mimisend.activities.FriendsActivity;
import com.QZ.mimisend.activities.IndexActivity;
import com.QZ.mimisend.activities.LoginActivity;
import com.QZ.mimisend.activities.QueryActivity;
import com.QZ.mimisend.activities.TuiActivity;
import com.QZ.mimisend.activities.UserActivity;
import com.QZ.mimisend.util.ConfigStore;
import com.QZ.mimisend.util.FileUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.StubServer;

/** Sharing the app for VIP days, the invitation stats and recommending the sibling apps. */
public class ShareExtrasTest extends AppTest {
    /**
     * Unflattened component names; a leading dot in the class name is expanded with the package
     * name.
     */
    private static final ComponentName WECHAT = ComponentName.unflattenFromString("com.tencent.mm/.ui.tools.ShareImgUI");
    private static final ComponentName MOMENTS = ComponentName.unflattenFromString("com.tencent.mm/.ui.tools.ShareToTimeLineUI");
    private static final ComponentName QQ = ComponentName.unflattenFromString("com.tencent.mobileqq/.activity.JumpActivity");
    /**
     * Built with the two-argument constructor because the class lives under a different package
     * than the app, which the dotted short form would get wrong.
     */
    private static final ComponentName QQ_LITE = new ComponentName("com.tencent.qqlite", "com.tencent.mobileqq.activity.JumpActivity");

    /** Installs an app's share screen (ShadowPackageManager), as on a device that has the app. */
    private void install(ComponentName screen) throws Exception {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("*/*");
        // The activity and its ACTION_SEND filter for any type are both registered, so a query for
        // share targets resolves to this screen.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(screen);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(screen, filter);
    }

    /** Taps share, picks target in the chooser as the system does, and comes back from it. */
    private Intent shareTo(FriendsActivity friends, ComponentName target) throws Exception {
        click(friends, R.id.relate2);
        // The share tap starts a chooser for result, and the chooser intent holds both the send
        // intent and the callback sender.
        Intent chooser = shadowOf(friends).getNextStartedActivityForResult().intent;
        IntentSender chosen = chooser.getParcelableExtra(Intent.EXTRA_CHOOSER_RESULT_INTENT_SENDER);
        if (target != null) {
            // Sending the app's IntentSender with EXTRA_CHOSEN_COMPONENT reports the pick the way
            // the system does, and a null target skips this, as when the chooser is dismissed.
            chosen.sendIntent(app, 0, new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, target), null, null);
            idle();
        }
        // RESULT_OK follows a pick and RESULT_CANCELED a dismissal, and the app's success or
        // cancel toast depends on this code.
        shadowOf(friends).receiveResult(chooser, target != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        idle();
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static String decode(Bitmap qr) throws Exception {
        // The ARGB pixels are copied row by row with a stride equal to the width, because
        // RGBLuminanceSource takes them as a flat array.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels);
        // HybridBinarizer turns luminance into black and white before QRCodeReader decodes it, and
        // the decode throws if no code is found.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void theQrCardSharedThroughWeChatIsReportedPerPlatform() throws Exception {
        loggedIn();
        // The end time is read before sharing so the final assertion can show that the shares
        // leave it unchanged.
        String endtime = ConfigStore.getString(app, "endtime");
        install(WECHAT);
        install(MOMENTS);
        IndexActivity home = start(IndexActivity.class);
        File dir = new File(FileUtils.getSaveDirectory(app, 6, "", ""));
        // The card is built from icons.png, which home writes into save directory 6, so the test
        // waits for that file before opening the friends screen.
        waitFor(() -> new File(dir, "icons.png").exists());
        click(home, R.id.tuijian);
        FriendsActivity friends = start(FriendsActivity.class, next(FriendsActivity.class));
        ImageView qr = friends.findViewById(R.id.iv);
        assertEquals("http://www.qr-share.example", decode(((BitmapDrawable) qr.getDrawable()).getBitmap()));

        int mark = StubServer.log().length();
        Intent send = shareTo(friends, WECHAT);
        // The send intent streams the card written as qr.jpg in the same folder, and the next line
        // checks that the file is not empty.
        assertEquals(Uri.fromFile(new File(dir, "qr.jpg")), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(new File(dir, "qr.jpg").length() > 0);
        assertEquals("分享成功了", ShadowToast.getTextOfLatestToast());
        shareTo(friends, MOMENTS);
        String user = ConfigStore.getString(app, "userid");
        // Each platform is reported with its own type, 1 for the WECHAT pick and 2 for MOMENTS, so
        // both must show up after the mark.
        waitFor(() -> logged(mark, "cmd 22 {userID=" + user + ", type=1")
                && logged(mark, "cmd 22 {userID=" + user + ", type=2"));
        assertEquals(endtime, ConfigStore.getString(app, "endtime"));
    }

    @Test
    public void sharingAsksForLoginAndSaysWhenNoAppTookTheShare() throws Exception {
        FriendsActivity friends = start(FriendsActivity.class);
        // Without a login the friends screen opens the VIP tip dialog, and check_phone then leads
        // to the login screen.
        assertEquals(app.getString(R.string.vip_tip),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
        click(friends, R.id.check_phone);
        next(LoginActivity.class);

        click(friends, R.id.relate2);
        // With no ACTION_SEND target registered, the share tap shows the failure toast instead of
        // a chooser.
        assertEquals("分享失败No app to share with", ShadowToast.getTextOfLatestToast());
        install(WECHAT);
        int mark = StubServer.log().length();
        shareTo(friends, null);
        assertEquals("分享取消了", ShadowToast.getTextOfLatestToast());
        // Reports are sent in the background, so the short sleep gives one time to arrive before
        // the test checks that none was made.
        Thread.sleep(300);
        assertFalse(logged(mark, "cmd 22"));
    }

    @Test
    public void invitationStatsShowTheCountsAndTheMaskedRegisterLog() throws Exception {
        String inviter = loggedIn();
        String code = ConfigStore.getString(app, "invitecode");
        String friend = newPhone();
        // The friend registers with the inviter's invite code, and the inviter then logs in again
        // so the next replies are for that account.
        register(friend, "secret1", code);
        login(inviter, "secret1");

        FriendsActivity friends = start(FriendsActivity.class);
        click(friends, R.id.check_phone);
        start(QueryActivity.class, next(QueryActivity.class));
        // the screen shows what the last replies stored: the second visit shows this one's
        waitFor(() -> ConfigStore.getString(app, "registerlog").startsWith(friend + ","));
        click(friends, R.id.check_phone);
        QueryActivity query = start(QueryActivity.class, next(QueryActivity.class));
        // tv1 shows one registered invitee, and tv2 and tv3 both show 0.
        assertEquals("1", ((TextView) query.findViewById(R.id.tv1)).getText().toString());
        assertEquals("0", ((TextView) query.findViewById(R.id.tv2)).getText().toString());
        assertEquals("0", ((TextView) query.findViewById(R.id.tv3)).getText().toString());
        ListView list = query.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // The first three and the last digits stay and the four in between are masked, e.g.
        // 13800001234 is shown as 138****1234.
        String masked = friend.substring(0, 3) + "****" + friend.substring(7);
        assertEquals(masked, ((TextView) row.findViewById(R.id.mTv1)).getText().toString());
        // The second column starts with a date of the form 2024-03-01 followed by a space.
        assertTrue(((TextView) row.findViewById(R.id.mTv2)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d .*"));

        // a second friend: the next visit shows the stored one, then the new log once back on it
        register(newPhone(), "secret1", code);
        login(inviter, "secret1");
        // Started directly, the screen shows the log that is already stored, which still has one
        // entry.
        query = start(QueryActivity.class);
        list = query.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());
        // Entries in the stored log are separated by ';', so a ';' shows the two-entry reply has
        // been saved.
        waitFor(() -> ConfigStore.getString(app, "registerlog").contains(";"));
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(query);
        // Pausing and resuming makes the screen reload the stored log into the same adapter, which
        // now counts 2.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(query);
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void statsOpenedBeforeTheCountsArriveShowNone() throws Exception {
        loggedIn();
        // FriendsActivity starts this screen before it asks for the counts (cmd 23), so on a
        // device the first visit finds none stored
        QueryActivity query = start(QueryActivity.class);
        assertEquals("0", ((TextView) query.findViewById(R.id.tv1)).getText().toString());
        // With no counts stored, the screen shows its empty-state text and hides the list.
        assertEquals(View.VISIBLE, query.findViewById(R.id.text).getVisibility());
        assertEquals(View.GONE, query.findViewById(R.id.listview).getVisibility());
    }

    /**
     * Taps a recommend row and returns the popup that tap opened, taken as the newest popup the
     * app recorded.
     */
    private PopupWindow recommend(TuiActivity tui, int row) {
        click(tui, row);
        return shadowOf(app).getLatestPopupWindow();
    }

    @Test
    public void recommendingMiMiPaiHandsItToQqOrQqLite() throws Exception {
        install(QQ_LITE);
        UserActivity user = start(UserActivity.class);
        click(user, R.id.relate2);
        TuiActivity tui = start(TuiActivity.class, next(TuiActivity.class));
        String link = "http://a.app.qq.com/o/simple.jsp?pkgname=com.example.mimipai";
        recommend(tui, R.id.relate1).getContentView().findViewById(R.id.btn_qq).performClick();
        // With only QQ_LITE present, the started intent wraps in EXTRA_INTENT an explicit send to
        // that screen, carrying the download link.
        Intent lite = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(QQ_LITE, lite.getComponent());
        assertEquals(link, lite.getStringExtra(Intent.EXTRA_TEXT));

        install(QQ);
        recommend(tui, R.id.relate1).getContentView().findViewById(R.id.btn_qq).performClick();
        // Once QQ is installed, the send goes straight to it with a subject and the slogan before
        // the link.
        Intent qq = started();
        assertEquals(QQ, qq.getComponent());
        assertEquals("MiMiPai", qq.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("拍下的照片和视频即时加密\n" + link, qq.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void recommendingThroughWeChatGoesOnWithoutTheIcon() throws Exception {
        install(WECHAT);
        // a device's app is signed (by a key of its own here, so the SDK hands nothing over)
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(WECHAT.getPackageName()).signatures =
                new Signature[]{new Signature("00")};
        PopupWindow popup = recommend(start(TuiActivity.class), R.id.relate1);
        // the share icon is gone, e.g. the app's folder on the storage was cleared
        new File(ConfigStore.getString(app, "icons_path")).delete();
        popup.getContentView().findViewById(R.id.btn_weixin).performClick();
        // The popup closes even though the icon it would share is missing.
        assertFalse(popup.isShowing());
    }

    @Test
    public void withoutQqOrWeChatTheRecommendScreenSaysSoOrDoesNothing() throws Exception {
        TuiActivity tui = start(TuiActivity.class);
        PopupWindow popup = recommend(tui, R.id.relate3);
        popup.getContentView().findViewById(R.id.btn_qq).performClick();
        // With no QQ app, the QQ button shows an install toast and closes the popup.
        assertEquals("请安装QQ应用", ShadowToast.getTextOfLatestToast());
        assertFalse(popup.isShowing());
        // Toasts are cleared so that the null check below sees only what the WeChat button does.
        ShadowToast.reset();
        popup = recommend(tui, R.id.relate3);
        popup.getContentView().findViewById(R.id.btn_weixin).performClick();
        assertFalse(popup.isShowing());
        // With no WeChat app, the WeChat button only closes the popup: nothing is started and no
        // toast is shown.
        assertNull(started());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
