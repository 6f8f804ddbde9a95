/*
 * Drives the password flows end to end through the app's screens against StubServer: changing the
 * password from settings, resetting it by a texted code, and resetting it by a bound email. Each
 * test first puts a screen through its local input checks, then through the server's rejections,
 * then through the working path. It ends by logging in again, which proves the server holds the
 * new password and refuses the old one. Accounts from loggedIn() are expected to use secret1,
 * which every test treats as the old password.
 */
package com.QZ.mimisend.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

import com.QZ.mimisend.AppTest;
import com.QZ.mimisend.R;
import com.QZ.mimisend.activities.ChangPwdActivity;
import com.QZ.mimisend.activities.EmailFindActivity;
import com.QZ.mimisend.activities.LoginActivity;
import com.QZ.mimisend.activities.PhoneFindActivity;
import com.QZ.mimisend.activities.SecondPwdActivity;
import com.QZ.mimisend.activities.SystemActivity;
import com.QZ.mimisend.activities.UserInfoActivity;
import com.QZ.mimisend.util.ConfigStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.StubServer;

public class PasswordTest extends AppTest {

    /**
     * Passes only when the login both shows the success toast and leaves the loginstate flag set
     * in ConfigStore, so an attempt that showed some other toast is caught.
     */
    private void assertLogsIn(String phone, String password) throws Exception {
        login(phone, password);
        assertEquals(app.getString(R.string.login_scuess), ShadowToast.getTextOfLatestToast());
        assertTrue(ConfigStore.getBoolean(app, "loginstate"));
    }

    /** Opens the login screen's forgot-password popup and picks one of its rows. */
    private void forgot(int row) {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.forget_pwd);
        // The popup is the latest one the application shadow saw, and the row id chooses the
        // route: in the tests below, relate2 leads to the phone screen and relate3 to the email
        // screen.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(row).performClick();
        // Runs what the click posted to the main looper before the caller looks for the screen it
        // started.
        idle();
    }

    @Test
    public void changedPasswordHoldsAfterLoggingInAgain() throws Exception {
        String phone = loggedIn();
        SystemActivity settings = start(SystemActivity.class);
        click(settings, R.id.relate2);
        ChangPwdActivity change = start(ChangPwdActivity.class, next(ChangPwdActivity.class));
        type(change, R.id.et_old_pwd, "wrong12");
        type(change, R.id.et_new_pwd, "secret2");
        click(change, R.id.login);
        assertEquals(app.getString(R.string.pwd_re), ShadowToast.getTextOfLatestToast());
        type(change, R.id.et_old_pwd, "secret1");
        type(change, R.id.et_new_pwd, "secret1");
        click(change, R.id.login);
        assertEquals(app.getString(R.string.changpwd_str), ShadowToast.getTextOfLatestToast());
        type(change, R.id.et_new_pwd, "");
        click(change, R.id.login);
        assertEquals(app.getString(R.string.repassword_new), ShadowToast.getTextOfLatestToast());
        type(change, R.id.et_new_pwd, "secret2");
        click(change, R.id.login);
        // The screen finishing marks the server's acceptance, and only then is the success toast
        // checked.
        waitFor(change::isFinishing);
        assertEquals(app.getString(R.string.change_scuess), ShadowToast.getTextOfLatestToast());

        // The old password must be refused by the server before the new one is accepted.
        login(phone, "secret1");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertLogsIn(phone, "secret2");
    }

    @Test
    public void passwordResetByPhoneCode() throws Exception {
        String phone = newPhone();
        register(phone, "secret1");
        // Registering already sent a code to this phone. Keeping that code lets the wait below
        // tell when the find screen has asked for a fresh one.
        String registered = StubServer.lastCode(phone);

        forgot(R.id.relate2);
        PhoneFindActivity find = start(PhoneFindActivity.class, next(PhoneFindActivity.class));
        // A phone that was never registered is refused as soon as a code is requested.
        type(find, R.id.phone_et, newPhone());
        click(find, R.id.code);
        waitForToast("用户不存在");

        forgot(R.id.relate2);
        find = start(PhoneFindActivity.class, next(PhoneFindActivity.class));
        // The next button stays unclickable until a code is typed. A wrong code with an x prefix
        // is enough to enable it, so the screen only checks that the field is filled.
        assertFalse(find.findViewById(R.id.login_btn).isClickable());
        type(find, R.id.phone_et, phone);
        click(find, R.id.code);
        waitFor(() -> !registered.equals(StubServer.lastCode(phone)));
        type(find, R.id.code_et, "x" + StubServer.lastCode(phone));
        assertTrue(find.findViewById(R.id.login_btn).isClickable());
        click(find, R.id.login_btn);
        SecondPwdActivity reset = start(SecondPwdActivity.class, next(SecondPwdActivity.class));
        assertEquals("重置密码", ((android.widget.TextView) reset.findViewById(R.id.title)).getText().toString());
        type(reset, R.id.pwd_et, "secret2");
        // Mismatched entries are caught on the device with repassword_password before anything is
        // sent.
        type(reset, R.id.re_pwd_et, "secret3");
        click(reset, R.id.login_btn);
        assertEquals(app.getString(R.string.repassword_password), ShadowToast.getTextOfLatestToast());
        type(reset, R.id.re_pwd_et, "secret2");
        click(reset, R.id.login_btn);
        // The server rejects the wrong code only here, at the reset step, not when the find screen
        // is left.
        waitForToast("验证码错误");

        forgot(R.id.relate2);
        find = start(PhoneFindActivity.class, next(PhoneFindActivity.class));
        type(find, R.id.phone_et, phone);
        // No new code is requested here: the code issued earlier still works after the rejected
        // attempt.
        type(find, R.id.code_et, StubServer.lastCode(phone));
        click(find, R.id.login_btn);
        reset = start(SecondPwdActivity.class, next(SecondPwdActivity.class));
        type(reset, R.id.pwd_et, "secret2");
        type(reset, R.id.re_pwd_et, "secret2");
        click(reset, R.id.login_btn);
        waitFor(reset::isFinishing);
        assertEquals(app.getString(R.string.chongzhi_scuess), ShadowToast.getTextOfLatestToast());
        assertLogsIn(phone, "secret2");
    }

    @Test
    public void passwordResetByEmail() throws Exception {
        String phone = loggedIn();
        UserInfoActivity info = start(UserInfoActivity.class);
        click(info, R.id.relate6);
        // An email is bound through the profile dialog first, because the email reset looks the
        // account up by that address.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et1)).setText(phone + "@mail.example");
        dialog.findViewById(R.id.submit).performClick();
        waitForToast(app.getString(R.string.change_scuess));

        forgot(R.id.relate3);
        EmailFindActivity find = start(EmailFindActivity.class, next(EmailFindActivity.class));
        // The email field is checked in order: empty gives email_et, a string with no address form
        // gives email_right_et, and an address bound to no account is refused by the server.
        type(find, R.id.et_email, "");
        click(find, R.id.login);
        assertEquals(app.getString(R.string.email_et), ShadowToast.getTextOfLatestToast());
        type(find, R.id.et_email, "nobody");
        click(find, R.id.login);
        assertEquals(app.getString(R.string.email_right_et), ShadowToast.getTextOfLatestToast());
        type(find, R.id.et_email, "x" + phone + "@mail.example");
        click(find, R.id.login);
        waitForToast("用户不存在");
        type(find, R.id.et_email, phone + "@mail.example");
        click(find, R.id.login);
        waitFor(find::isFinishing);
        assertEquals(app.getString(R.string.chongzhi_email_scuess), ShadowToast.getTextOfLatestToast());

        // The server log records the outgoing mail. The group captures the new password as a run
        // of word characters; that password must then log in while secret1 is refused.
        Matcher mail = Pattern.compile("邮件 " + phone + "@mail.example: 新密码 (\\w+)").matcher(StubServer.log());
        assertTrue(mail.find());
        login(phone, "secret1");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertLogsIn(phone, mail.group(1));
    }
}
