/*
 * Exercises the profile screen: editing name, email, gender and birthday through its dialogs,
 * changing the avatar from the gallery or the camera, guarding against an unreadable avatar file,
 * and changing the bound phone. Each edit is confirmed through submit(), which waits for the
 * server's success toast. The edits are then read back from the open screen, from a freshly opened
 * profile and after logging in again, so both local storage and the server are checked. The avatar
 * tests drive the activity-result round trips by hand through Robolectric's shadows: they build
 * the crop screen from the intent the profile started and feed its result back.
 */
package com.QZ.mimisend.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.QZ.mimisend.AppTest;
import com.QZ.mimisend.R;
import com.QZ.mimisend.activities.IndexActivity;
import com.QZ.mimisend.activities.PhoneChangActivity;
import com.QZ.mimisend.activities.SurePwdActivity;
import com.QZ.mimisend.activities.UserActivity;
import com.QZ.mimisend.activities.UserInfoActivity;
import com.QZ.mimisend.crop.CropActivity;
import com.QZ.mimisend.util.ConfigStore;
import com.QZ.mimisend.util.FileUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import server.StubServer;

public class ProfileTest extends AppTest {

    /**
     * Reads a TextView's current text by id. A view of any other type fails with a
     * ClassCastException.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Confirms the open dialog and waits for the server to store the field. */
    private static void submit(int button) throws Exception {
        // Clearing toasts first stops an earlier 修改成功 from satisfying the wait before this
        // dialog's own request is answered.
        ShadowToast.reset();
        Dialog dialog = ShadowDialog.getLatestDialog();
        (button == R.id.submit ? dialog.findViewById(button)
                : ((DatePickerDialog) dialog).getButton(button)).performClick();
        waitForToast("修改成功");
    }

    /**
     * Reaches the profile the way a user does, by tapping the avatar on the user screen, and
     * returns the UserInfoActivity that the tap started.
     */
    private UserInfoActivity profile() {
        UserActivity user = start(UserActivity.class);
        click(user, R.id.touxiang);
        return start(UserInfoActivity.class, next(UserInfoActivity.class));
    }

    @Test
    public void profileEditsHoldAfterLoggingInAgain() throws Exception {
        String phone = loggedIn();
        UserInfoActivity info = profile();
        assertEquals(phone, text(info, R.id.phone_bang));
        // A fresh account shows the 未填写 placeholder for its name.
        assertEquals("未填写", text(info, R.id.name));

        // The name is entered with spaces around it. assertProfileKept expects 小明, so the spaces
        // must be trimmed before the name is stored or shown.
        click(info, R.id.relate2);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et1)).setText(" 小明 ");
        submit(R.id.submit);
        click(info, R.id.relate6);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et1)).setText("ming@mail.example");
        submit(R.id.submit);
        // Checking the box in the gender dialog is expected to show 男.
        click(info, R.id.relate3);
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.chbox)).setChecked(true);
        submit(R.id.submit);
        // DatePicker months count from zero, so updateDate(1990, 4, 3) is May 3 and is shown as
        // 1990-05-03.
        click(info, R.id.relate4);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(1990, 4, 3);
        submit(DialogInterface.BUTTON_POSITIVE);
        assertEquals("1990-05-03", text(info, R.id.birth));

        // each edit keeps the others on this device, and the next login brings them back
        assertProfileKept();
        // Logging in again reloads the profile from the server, so this second check proves the
        // edits were stored there and not only on the device.
        login(phone, "secret1");
        assertProfileKept();
    }

    @Test
    public void blankNameOrEmailStaysUnfilledAndALaterBirthdayCanBePicked() throws Exception {
        loggedIn();
        UserInfoActivity info = profile();
        // The name and email dialogs are submitted untouched, which sends blank values. The screen
        // keeps the placeholder and ConfigStore keeps empty strings for both fields.
        click(info, R.id.relate2);
        submit(R.id.submit);
        click(info, R.id.relate6);
        submit(R.id.submit);
        assertEquals("未填写", text(info, R.id.name));
        assertEquals("", ConfigStore.getString(app, "username"));
        assertEquals("", ConfigStore.getString(app, "email"));

        click(info, R.id.relate4);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(1990, 4, 3);
        submit(DialogInterface.BUTTON_POSITIVE);
        // A second pick replaces the first. Month 0 is January, which gives 1995-01-01.
        click(info, R.id.relate4);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(1995, 0, 1);
        submit(DialogInterface.BUTTON_POSITIVE);
        assertEquals("1995-01-01", text(info, R.id.birth));
    }

    private void assertProfileKept() {
        UserInfoActivity info = profile();
        assertEquals("小明", text(info, R.id.name));
        assertEquals("ming@mail.example", text(info, R.id.email_bang));
        assertEquals("男", text(info, R.id.gender));
        assertEquals("1990-05-03", text(info, R.id.birth));
        // The user screen reads the same stored name, so it must match too.
        assertEquals("小明", text(start(UserActivity.class), R.id.username));
    }

    @Test
    public void avatarFromGalleryOrCameraReachesTheServer() throws Exception {
        String phone = loggedIn();
        String before = StubServer.log();
        UserInfoActivity info = profile();
        // The avatar is saved under a directory built from the stored userid. Its length shows
        // whether a picture was written there.
        File avatar = new File(FileUtils.getSaveDirectory(app, 6, "", ConfigStore.getString(app, "userid")), "touxiang.jpg");
        File picked = new File(app.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A real 400 by 300 JPEG in the cache gives the gallery result something the crop
            // screen can decode.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        // gallery, then the crop screen
        click(info, R.id.touxiang);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.relate3).performClick();
        // The gallery row starts a GET_CONTENT picker for a result. The request codes asserted
        // here and below are the ones the screen's result handling is expected to match.
        IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(9162, pick.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(6709, crop.requestCode);
        // setup() runs the crop screen through its lifecycle with the started intent. The screen
        // finishes at once with a result, which is then handed back as if the system had delivered
        // it.
        CropActivity cropper = Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        waitForToast("修改成功");
        assertTrue(avatar.length() > 0);

        // a picture the crop cannot read: its error is shown and nothing is sent
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(app.getCacheDir(), "gone.jpg"))));
        crop = shadowOf(info).getNextStartedActivityForResult();
        cropper = Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
        // For a missing file the crop screen returns result code 404 instead of RESULT_OK. The
        // profile then shows an error naming the file and starts no upload.
        assertEquals(404, shadowOf(cropper).getResultCode());
        ShadowToast.reset();
        shadowOf(info).receiveResult(crop.intent, 404, shadowOf(cropper).getResultIntent());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("gone.jpg"));

        // camera
        click(info, R.id.touxiang);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.relate2).performClick();
        IntentForResult take = shadowOf(info).getNextStartedActivityForResult();
        // The camera row asks for a result with request code 1 and IMAGE_CAPTURE. Its result
        // carries a small bitmap in the data extra, which is uploaded with no crop step.
        assertEquals(1, take.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.intent.getAction());
        ShadowToast.reset();
        shadowOf(info).receiveResult(take.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888)));
        // Once this upload is done, the log written since before must hold exactly two avatar
        // uploads, the gallery one and this one; the unreadable crop added none.
        waitForToast("修改成功");
        // two uploads, with the picture (the stand-in logs the request without it)
        assertEquals(2, StubServer.log().substring(before.length()).split("cmd 5 \\{username=, extension=jpg,").length - 1);

        // the next login brings the avatar's address; the home screen fetches it and shows it
        login(phone, "secret1");
        // The next login stores the avatar's address in photoUrl. The assertion message shows the
        // stored value if the check fails.
        String url = ConfigStore.getString(app, "photoUrl");
        assertTrue(url, url.startsWith("http://www.filevault.example/avatar/"));
        // Deleting the local copy forces the home screen to fetch the avatar again. The first
        // start triggers the download, and the wait polls the file until it has bytes.
        avatar.delete();
        start(IndexActivity.class);
        waitFor(() -> avatar.length() > 0);
        // A second home screen, started once the file exists, is the one expected to show the
        // avatar view.
        IndexActivity home = start(IndexActivity.class);
        assertTrue(home.findViewById(R.id.cri).isShown());
    }

    @Test
    public void anAvatarThatCannotBeReadIsNotSentAndCrashesNothing() throws Exception {
        // Started directly with no login, since only the handler's own behaviour is under test.
        UserInfoActivity info = start(UserInfoActivity.class);
        File avatar = new File(app.getCacheDir(), "touxiang.jpg");
        Files.write(avatar.toPath(), "no picture".getBytes());
        // A one-element array lets the lambda below record a crash from any thread, because
        // captured locals must be effectively final.
        Throwable[] crash = {null};
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // A crash on a background thread would not fail the test by itself, so the default handler
        // catches it here.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            int mark = StubServer.log().length();
            // as the screen hands its avatar over: no picture decodes, so no request can be made
            new AccountActionHandler(info, app.getString(R.string.user_info)).updateUserInfo("", "", avatar.getPath(), "", "");
            // The sleep gives a background thread time to attempt the upload. idle() then runs
            // whatever that thread posted to the main looper before the checks.
            Thread.sleep(1000);
            idle();
            assertNull(crash[0]);
            assertFalse(StubServer.log().substring(mark).contains("cmd 5"));
        } finally {
            // Restoring the previous handler keeps later tests from inheriting this one.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void boundPhoneChangesAfterPasswordAndCode() throws Exception {
        String phone = loggedIn();
        UserInfoActivity info = profile();
        click(info, R.id.relate5);
        SurePwdActivity sure = start(SurePwdActivity.class, next(SurePwdActivity.class));
        // A wrong password is refused on the device with pwd_re_et, and no next screen is started.
        type(sure, R.id.re_pwd_et, "wrong12");
        click(sure, R.id.login_btn);
        assertEquals(app.getString(R.string.pwd_re_et), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        type(sure, R.id.re_pwd_et, "secret1");
        click(sure, R.id.login_btn);
        PhoneChangActivity change = start(PhoneChangActivity.class, next(PhoneChangActivity.class));
        // The password screen must be finishing once the phone screen has opened.
        assertTrue(sure.isFinishing());

        // Asking for a code with an empty phone field is refused with phone_new_edit. The
        // account's own phone is refused by the server as already taken.
        click(change, R.id.code);
        assertEquals(app.getString(R.string.phone_new_edit), ShadowToast.getTextOfLatestToast());
        type(change, R.id.phone_et, phone);
        click(change, R.id.code);
        waitForToast("用户名/手机号已经存在");

        String other = newPhone();
        // A fresh phone screen is started for the unused number.
        change = start(PhoneChangActivity.class);
        type(change, R.id.phone_et, other);
        click(change, R.id.code);
        waitFor(() -> StubServer.lastCode(other) != null);
        // Submitting with no code is refused on the device with codestr, and a wrong code is
        // refused by the server. The right code finishes the screen and stores the new number as
        // phoneNum.
        click(change, R.id.login_btn);
        assertEquals(app.getString(R.string.codestr), ShadowToast.getTextOfLatestToast());
        type(change, R.id.code_et, "x" + StubServer.lastCode(other));
        click(change, R.id.login_btn);
        waitForToast("验证码错误");
        type(change, R.id.code_et, StubServer.lastCode(other));
        click(change, R.id.login_btn);
        waitFor(change::isFinishing);
        assertEquals(app.getString(R.string.change_scuess), ShadowToast.getTextOfLatestToast());
        assertEquals(other, ConfigStore.getString(app, "phoneNum"));

        // The account now answers only to the new number: the server no longer knows the old one,
        // and the password is unchanged.
        login(phone, "secret1");
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
        login(other, "secret1");
        assertEquals(app.getString(R.string.login_scuess), ShadowToast.getTextOfLatestToast());
    }
}
