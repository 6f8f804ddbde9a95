/*
 * Exercises the pattern lock: setting it from the safety screen, logging in with it, what the app
 * sends when the server refuses, and turning it off. draw turns a string of digits into touch
 * events at the centres of a 3×3 grid of points inside a centred square of the lock view held in
 * gesture_container. The ConfigStore keys ischeck, shoushikey, loginstate and filekey carry the
 * lock's state between screens.
 */
package com.QZ.mimisend.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.QZ.mimisend.AppTest;
import com.QZ.mimisend.R;
import com.QZ.mimisend.activities.GestureActivity;
import com.QZ.mimisend.activities.LoginActivity;
import com.QZ.mimisend.activities.SafeActivity;
import com.QZ.mimisend.activities.SetGestureActivity;
import com.QZ.mimisend.activities.SystemActivity;
import com.QZ.mimisend.util.ConfigStore;
import com.QZ.mimisend.util.PasswordEncoder;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

public class GestureTest extends AppTest {

    /** Draws a pattern (points 1-9, row by row) on the screen's lock view with a finger. */
    private static void draw(Activity screen, String pattern) {
        // The lock view is the first child the screen placed in gesture_container.
        View lock = ((FrameLayout) screen.findViewById(R.id.gesture_container)).getChildAt(0);
        // The grid sits in a centred square whose side is the shorter dimension; a side of 0 means
        // the view was never laid out, so no touch could land on a point.
        int side = Math.min(lock.getWidth(), lock.getHeight());
        assertTrue("lock view not laid out", side > 0);
        long t = SystemClock.uptimeMillis();
        for (int k = 0; k < pattern.length(); k++) {
            // A digit from '1' to '9' becomes an index from 0 to 8, with column i % 3 and row i /
            // 3.
            int i = pattern.charAt(k) - '1';
            // A column's centre lies at (2c+1)/6 of the side. For a side of 600, point 6 (i = 5,
            // column 2) gives x = offset + 5 × 600 / 6 = offset + 500.
            float x = (lock.getWidth() - side) / 2f + (i % 3 * 2 + 1) * side / 6f;
            float y = (lock.getHeight() - side) / 2f + (i / 3 * 2 + 1) * side / 6f;
            // The first point is sent as a down and later points as moves; every event shares one
            // timestamp and has no meta state.
            lock.dispatchTouchEvent(MotionEvent.obtain(t, t, k == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            // The up at the last point ends the pattern, which is when the view reports what was
            // drawn.
            if (k == pattern.length() - 1) {
                lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        // Runs whatever the finished pattern posted, such as tip updates or a server request.
        idle();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void gestureSetInSettingsLogsIn() throws Exception {
        loggedIn();
        SystemActivity settings = start(SystemActivity.class);
        click(settings, R.id.relate1);
        SafeActivity safe = start(SafeActivity.class, next(SafeActivity.class));
        click(safe, R.id.relate2);
        // While the switch is off, relate2 only shows this toast and starts nothing.
        assertEquals("请打开设置", ShadowToast.getTextOfLatestToast());
        click(safe, R.id.chbox);
        assertTrue(ConfigStore.getBoolean(app, "ischeck"));
        click(safe, R.id.relate2);
        SetGestureActivity set = start(SetGestureActivity.class, next(SetGestureActivity.class));
        draw(set, "123");
        // Three points are fewer than the minimum, so the tip starts with the minimum-points
        // message.
        assertTrue(text(set, R.id.text_tip).startsWith("最少链接4个点"));
        draw(set, "12369");
        // The first accepted pattern asks for a repeat, a different second pattern is rejected,
        // and the pattern that matches the first one finishes the screen.
        assertEquals("请再次绘制一次", text(set, R.id.text_tip));
        draw(set, "14789");
        assertEquals("与上一次绘制不一致，请重新绘制", text(set, R.id.text_tip));
        draw(set, "12369");
        waitFor(set::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());

        // as after a restart: logged out, the file key cleared by the splash
        String fileKey = ConfigStore.getString(app, "filekey");
        ConfigStore.putString(app, "filekey", "");
        ConfigStore.putBoolean(app, "loginstate", false);
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.gesture_login);
        GestureActivity gesture = start(GestureActivity.class, next(GestureActivity.class));
        // Choosing gesture login finishes the login screen.
        assertTrue(login.isFinishing());
        draw(gesture, "1235");
        assertEquals("密码错误", text(gesture, R.id.text));
        assertFalse(ConfigStore.getBoolean(app, "loginstate"));
        draw(gesture, "12369");
        waitFor(gesture::isFinishing);
        assertTrue(ConfigStore.getBoolean(app, "loginstate"));
        // The gesture login brings back the same filekey that the account login had stored.
        assertEquals(fileKey, ConfigStore.getString(app, "filekey"));
    }

    @Test
    public void aGestureLoginRefusedByTheServerSendsTheSameKeyAgain() throws Exception {
        loggedIn();
        // kept on the device while the server never took it (SetGestureActivity stores it first)
        ConfigStore.putString(app, "shoushikey", "12369");
        ConfigStore.putBoolean(app, "loginstate", false);
        // The current end of the server log, so that only the requests from this test's draws are
        // split below.
        int mark = StubServer.log().length();
        GestureActivity gesture = start(GestureActivity.class);
        for (int i = 0; i < 2; i++) {
            // The reset makes each wait end on the toast from its own attempt rather than the
            // previous one.
            ShadowToast.reset();
            draw(gesture, "12369");
            waitForToast("密码错误");
        }
        String[] sent = StubServer.log().substring(mark).split("GesturePassword=");
        // Splitting on the parameter name gives one piece before the first occurrence plus one per
        // request, so 3 pieces means exactly two gesture requests.
        assertEquals(3, sent.length);
        String key = PasswordEncoder.encode("12369");
        // Both requests begin their value with PasswordEncoder.encode of the same stored pattern.
        assertTrue(sent[1].startsWith(key));
        assertTrue(sent[2].startsWith(key));
    }

    @Test
    public void turningTheLockOffTakesTheAccountPassword() throws Exception {
        loggedIn();
        ConfigStore.putBoolean(app, "ischeck", true);
        ConfigStore.putString(app, "shoushikey", "12369");
        SafeActivity safe = start(SafeActivity.class);
        CheckBox box = safe.findViewById(R.id.chbox);
        // With ischeck true, the box starts ticked and tv_hand shows the changehand text.
        assertTrue(box.isChecked());
        assertEquals(app.getString(R.string.changehand), text(safe, R.id.tv_hand));

        click(safe, R.id.chbox);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        // Cancelling the password dialog leaves both the box and the stored flag on.
        assertTrue(box.isChecked());
        assertTrue(ConfigStore.getBoolean(app, "ischeck"));

        // unticked, the lock stays on until the password is confirmed; back closes the dialog as cancel
        click(safe, R.id.chbox);
        assertTrue(ConfigStore.getBoolean(app, "ischeck"));
        ShadowDialog.getLatestDialog().onBackPressed();
        idle();
        assertTrue(box.isChecked());
        assertTrue(ConfigStore.getBoolean(app, "ischeck"));

        click(safe, R.id.chbox);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_pwd)).setText("wrong12");
        dialog.findViewById(R.id.submit).performClick();
        // A wrong account password gives the pwd_re_et toast and keeps both the lock and its
        // stored pattern.
        assertEquals(app.getString(R.string.pwd_re_et), ShadowToast.getTextOfLatestToast());
        assertTrue(box.isChecked());
        assertEquals("12369", ConfigStore.getString(app, "shoushikey"));

        click(safe, R.id.chbox);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_pwd)).setText("secret1");
        dialog.findViewById(R.id.submit).performClick();
        // The right password closes the dialog and clears both ischeck and shoushikey.
        assertFalse(dialog.isShowing());
        assertFalse(ConfigStore.getBoolean(app, "ischeck"));
        assertEquals("", ConfigStore.getString(app, "shoushikey"));

        LoginActivity login = start(LoginActivity.class);
        // With the lock off, the login screen says so, and clicking it only shows a toast.
        assertEquals("手势未开启", text(login, R.id.gesture_login));
        click(login, R.id.gesture_login);
        assertEquals("请登录后，去设置图形密码", ShadowToast.getTextOfLatestToast());

        // switched on but left without drawing a pattern: back turns it off again
        safe = start(SafeActivity.class);
        click(safe, R.id.chbox);
        safe.onBackPressed();
        assertFalse(ConfigStore.getBoolean(app, "ischeck"));
    }
}
