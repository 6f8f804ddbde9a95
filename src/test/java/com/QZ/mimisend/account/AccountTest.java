/*
 * Account flows through the real screens against the StubServer: registration followed by logins
 * with a wrong and then the right password, the checks each registration step makes, login
 * refusals, and logout followed by login. Assertions read the ConfigStore keys loginstate,
 * phoneNum and filekey, the latest toasts and the activities started.
 */
package com.QZ.mimisend.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.TextView;

import com.QZ.mimisend.AppTest;
import com.QZ.mimisend.R;
import com.QZ.mimisend.activities.IndexActivity;
import com.QZ.mimisend.activities.LoginActivity;
import com.QZ.mimisend.activities.RegistActivity;
import com.QZ.mimisend.activities.SecondPwdActivity;
import com.QZ.mimisend.activities.SystemActivity;
import com.QZ.mimisend.util.ConfigStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

public class AccountTest extends AppTest {

    @Test
    public void newUserRegistersThenLogsIn() throws Exception {
        String phone = newPhone();
        register(phone, "secret1");
        // Registration on its own leaves loginstate true; login() clears it again before each
        // attempt.
        assertTrue(ConfigStore.getBoolean(app, "loginstate"));
        login(phone, "wrong12");
        // With the wrong password, the attempt ends on this toast and loginstate stays false from
        // login()'s reset.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        login(phone, "secret1");
        // This is a wait rather than an assertion, because login() returns as soon as the first
        // toast appears.
        waitFor(() -> ConfigStore.getBoolean(app, "loginstate"));
        assertEquals(phone, ConfigStore.getString(app, "phoneNum"));
        // A successful login stores a filekey of 16 characters.
        assertEquals(16, ConfigStore.getString(app, "filekey").length());
    }

    @Test
    public void registrationRefusesEmptyFieldsTakenPhoneWrongCodeAndNoAgreement() throws Exception {
        String taken = newPhone();
        register(taken, "secret1");

        click(start(LoginActivity.class), R.id.regist);
        RegistActivity regist = start(RegistActivity.class, next(RegistActivity.class));
        assertFalse(regist.findViewById(R.id.login_btn).isClickable());
        click(regist, R.id.code);
        // This is asserted without waiting, so the empty phone is refused on the spot, before any
        // server answer.
        assertEquals(app.getString(R.string.phone_edit), ShadowToast.getTextOfLatestToast());
        type(regist, R.id.phone_et, taken);
        click(regist, R.id.code);
        waitForToast("用户名/手机号已经存在");

        String phone = newPhone();
        regist = start(RegistActivity.class);
        type(regist, R.id.phone_et, phone);
        click(regist, R.id.code);
        waitForToast(app.getString(R.string.errcode_success));
        assertFalse(regist.findViewById(R.id.login_btn).isClickable());
        // The x prefix keeps the field non-empty, so the button becomes clickable, while making
        // the code wrong; the refusal then comes from the server only at the second screen.
        type(regist, R.id.code_et, "x" + StubServer.lastCode(phone));
        assertTrue(regist.findViewById(R.id.login_btn).isClickable());
        click(regist, R.id.login_btn);
        SecondPwdActivity second = start(SecondPwdActivity.class, next(SecondPwdActivity.class));
        // A five-character password is refused with set_pwd_et, while the seven-character
        // "secret1" passes that check.
        type(second, R.id.pwd_et, "12345");
        type(second, R.id.re_pwd_et, "12345");
        click(second, R.id.login_btn);
        assertEquals(app.getString(R.string.set_pwd_et), ShadowToast.getTextOfLatestToast());
        type(second, R.id.pwd_et, "secret1");
        type(second, R.id.re_pwd_et, "secret1");
        click(second, R.id.login_btn);
        // Once the password is accepted, the unticked agreement is the next thing refused.
        assertEquals(app.getString(R.string.xieyi_ty), ShadowToast.getTextOfLatestToast());
        ((CheckBox) second.findViewById(R.id.chbox)).setChecked(true);
        click(second, R.id.login_btn);
        waitForToast("验证码错误");
        // The refused registration leaves the second screen open and creates no account, so the
        // login that follows reports an unknown user.
        assertFalse(second.isFinishing());
        login(phone, "secret1");
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginRefusesEmptyFieldsAndUnknownPhone() throws Exception {
        login("", "secret1");
        assertEquals(app.getString(R.string.account_edit), ShadowToast.getTextOfLatestToast());
        login(newPhone(), "");
        assertEquals(app.getString(R.string.pwd_edit), ShadowToast.getTextOfLatestToast());
        login(newPhone(), "secret1");
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(ConfigStore.getBoolean(app, "loginstate"));
    }

    @Test
    public void logoutThenLoginGoesHomeShowingTheUser() throws Exception {
        String phone = loggedIn();
        SystemActivity settings = start(SystemActivity.class);
        click(settings, R.id.relate5);
        assertFalse(ConfigStore.getBoolean(app, "loginstate"));
        // Logging out clears filekey to an empty string as well as the login flag.
        assertEquals("", ConfigStore.getString(app, "filekey"));
        LoginActivity login = start(LoginActivity.class, next(LoginActivity.class));
        // The login screen opens with the last logged-in phone already filled in.
        assertEquals(phone, ((TextView) login.findViewById(R.id.account)).getText().toString());
        type(login, R.id.pwd, "secret1");
        click(login, R.id.login);
        waitFor(login::isFinishing);
        IndexActivity home = start(IndexActivity.class, next(IndexActivity.class));
        assertTrue(home.findViewById(R.id.cri).isShown());
        assertFalse(home.findViewById(R.id.user_btn).isShown());
        assertEquals("0天", ((TextView) home.findViewById(R.id.vipday)).getText().toString());
        assertEquals(16, ConfigStore.getString(app, "filekey").length());
        // Only the home screen was started after login; nothing else is queued.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
