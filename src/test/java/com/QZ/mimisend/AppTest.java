/*
 * Shared set-up and screen-driving helpers for the app's Robolectric tests. startApp runs before
 * each test: it starts the StubServer, points external storage at the app's fixed path and gives
 * the device an id. It then closes and clears the DatabaseManager singleton and destroys the
 * ImageLoader before running the application's onCreate again. The helpers build activities, type
 * into and click views in activities and dialogs, and idle the main looper after each click so
 * that posted work runs. waitFor polls for answers that arrive from other threads, and register,
 * login and loggedIn chain these helpers through the real screens.
 */
package com.QZ.mimisend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.QZ.mimisend.activities.LoginActivity;
import com.QZ.mimisend.activities.RegistActivity;
import com.QZ.mimisend.activities.SecondPwdActivity;
import com.QZ.mimisend.biz.DatabaseManager;
import com.QZ.mimisend.constant.AppConstants;
import com.QZ.mimisend.util.ConfigStore;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import server.StubServer;

/**
 * Base of the app's tests: each test gets a fresh application (Robolectric) with the server
 * stand-in running, and helpers that drive the real screens. Native graphics, so that images
 * decode as on a device.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    protected Application app;
    /**
     * This count lives for the whole JVM and is added to the time-derived number, so two calls in
     * quick succession still give different phones.
     */
    private static int phones;

    @Before
    public void startApp() throws Exception {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        // the app's storage paths are fixed once; a device's storage, and so its file provider's, is where they point
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(AppConstants.EXTERNAL_STORAGE_PATH));
        // a device has an id; Robolectric's settings start without one
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c0e71d2b846");
        // the database singleton would keep the previous test's database
        Field instance = DatabaseManager.class.getDeclaredField("instance");
        // The field is static, so get and set take null as the target object.
        instance.setAccessible(true);
        // Only an existing instance has an open database to close; clearing the field afterwards
        // makes the next getInstance build a fresh one against this test's application.
        if (instance.get(null) != null) {
            DatabaseManager.getInstance().getDaoMaster().getDatabase().close();
        }
        instance.set(null, null);
        // the image loader singleton keeps the first application's set-up; an earlier test's home
        // screen keeps paging through it, so it is replaced here rather than left empty between tests
        ImageLoader.getInstance().destroy();
        // This is called after the resets, so the application's set-up runs against cleared
        // singletons rather than those of the previous test.
        app.onCreate();
    }

    @After
    public void stopApp() {
        // Drains whatever the test left posted on the main looper before the next test starts.
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds (answers from the server and tasks arrive on it). */
    protected static void waitFor(Callable<Boolean> done) throws Exception {
        // The loop runs up to 200 rounds of 50 ms, about 10 seconds, before failing. Each round
        // idles first, so work that a background thread posted runs on the main looper before done
        // is checked.
        for (int i = 0; i < 200; i++) {
            idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out");
    }

    protected static void waitForToast(String text) throws Exception {
        // Only the latest toast is compared, so a matching toast followed by a different one does
        // not end the wait; tests reset ShadowToast where the same text can repeat.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(app, screen));
    }

    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        // The idle after setup runs anything posted during the lifecycle steps, such as requests
        // started in onCreate whose callbacks come back on the main looper.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** The next activity the app started, checked against the expected screen. */
    protected Intent next(Class<? extends Activity> screen) {
        idle();
        // getNextStartedActivity consumes the intent, so a second call sees the activity started
        // after it. The check compares class names because the intent only names its component.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * The text is set directly, so text-change listeners fire but no key events are sent; unlike
     * click, this does not idle the looper.
     */
    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Fills the send settings dialog and confirms it, then waits for the share chooser. */
    protected void fill(String key, String count) throws Exception {
        // This is simply the latest dialog shown, so fill assumes the send settings dialog was the
        // last one opened.
        Dialog dialog = dialog();
        type(dialog, R.id.et1, key);
        // A null count means the chbox is ticked instead of a number being entered in et2.
        if (count == null) {
            click(dialog, R.id.chbox);
        } else {
            type(dialog, R.id.et2, count);
        }
        click(dialog, R.id.submit);
        // peek leaves the intent in place for shared() to consume afterwards.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
    }

    /** What the next started activity, a chooser, offers to share. */
    protected Intent shared() {
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual share intent in EXTRA_INTENT, and that inner intent is
        // what tests inspect.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static void type(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    protected static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    protected static String newPhone() {
        // Worked example: nanoTime ending in 12345678 on the third call gives 12345678 + 3 =
        // 12345681, so the phone is "13912345681".
        return String.format("139%08d", System.nanoTime() % 100000000 + ++phones);
    }

    /** Registers a new account through the register screens, as a new user does. */
    protected void register(String phone, String password) throws Exception {
        register(phone, password, "");
    }

    protected void register(String phone, String password, String inviter) throws Exception {
        RegistActivity regist = start(RegistActivity.class);
        type(regist, R.id.phone_et, phone);
        click(regist, R.id.code);
        // The code request is answered asynchronously; lastCode becomes non-null once the server
        // has issued a code for this phone, and that code is then typed back.
        waitFor(() -> StubServer.lastCode(phone) != null);
        type(regist, R.id.code_et, StubServer.lastCode(phone));
        click(regist, R.id.login_btn);
        // The activity is built from the intent that login_btn started, so any extras passed on
        // from the first screen reach SecondPwdActivity.
        SecondPwdActivity second = start(SecondPwdActivity.class, next(SecondPwdActivity.class));
        type(second, R.id.pwd_et, password);
        type(second, R.id.re_pwd_et, password);
        type(second, R.id.inviter, inviter);
        ((android.widget.CheckBox) second.findViewById(R.id.chbox)).setChecked(true);
        click(second, R.id.login_btn);
        // Registration counts as done when the second screen finishes itself.
        waitFor(second::isFinishing);
    }

    /** Logs in through the login screen and waits for the answer. */
    protected void login(String phone, String password) throws Exception {
        // The stored flag is cleared first, so callers can wait for it to turn true again after a
        // successful attempt.
        ConfigStore.putBoolean(app, "loginstate", false);
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.account, phone);
        type(login, R.id.pwd, password);
        // The reset makes the wait below end only on a toast from this attempt; success and
        // refusal both end with a toast.
        ShadowToast.reset();
        click(login, R.id.login);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    /** A new account, logged in. */
    protected String loggedIn() throws Exception {
        String phone = newPhone();
        register(phone, "secret1");
        login(phone, "secret1");
        return phone;
    }
}
