/*
 * Drives one launch of the app through its real screens and records each one. start opens the
 * launcher activity with show, waits past the splash timer, and then repeatedly calls next, which
 * drains the main looper and takes the intent the previous screen started, before building that
 * activity with show. save runs after every screen or guide page: it idles the looper, draws the
 * decor view into a bitmap, writes it under a running number, and has collect walk the view tree
 * for texts. The shots counter is the only shared state, and it orders the image names.
 */
package com.QZ.mimisend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.QZ.mimisend.activities.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import server.StubServer;

/**
 * Starts the app as Android does, under Robolectric: the manifest's launcher activity, the main
 * looper run past the splash's 2-second timer, then each screen the app opens; the guide's pages
 * are turned and its last button pressed. For each screen a PNG of its window goes to
 * target/start/ and its visible texts are printed. Run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * Images written so far. It is incremented before formatting, so the first file is numbered 01
     * and names sort in the order the screens were seen.
     */
    private int shots;

    @Test
    public void start() throws Exception {
        StubServer.start();
        Context context = RuntimeEnvironment.getApplication();
        // a device has an id; Robolectric's settings start without one
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c0e71d2b846");
        show(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        // A wall-clock wait longer than the splash's 2-second timer; the next() call that follows
        // idles the looper so that whatever the timer posted runs before the started intent is
        // read.
        Thread.sleep(2500);
        Activity activity = show(next());
        if (activity instanceof WelcomeActivity) {
            ViewPager pager = activity.findViewById(R.id.viewPager);
            // Page 0 was already captured by show, so the loop saves pages 1 to count-1; four
            // pages, for example, give shots of pages 1, 2 and 3.
            for (int page = 1; page < pager.getAdapter().getCount(); page++) {
                // Passing false turns the page without the smooth-scroll animation, so the drawing
                // in save shows the page at rest.
                pager.setCurrentItem(page, false);
                save(activity);
            }
            activity.findViewById(R.id.relate).performClick();
            show(next());
        }
    }

    private Intent next() {
        // Idling first runs posted work, such as a click handler or timer callback, which is what
        // records the start. getNextStartedActivity also consumes that intent and returns null
        // when nothing started; show would then fail on intent.getComponent().
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private Activity show(Intent intent) throws Exception {
        // The class is resolved by name from the intent's component, so any screen the app starts
        // can be built without listing it here. setup takes the activity through create, start,
        // resume and visible, so the window has a laid-out decor view for save to draw.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        save(activity);
        return activity;
    }

    private void save(Activity activity) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // The size comes from the laid-out decor view; createBitmap throws on a zero width or
        // height, so save depends on setup having run first.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // For example, the third shot of WelcomeActivity becomes
        // target/start/03-activities.WelcomeActivity.png, because getLocalClassName gives the
        // class name relative to the application package.
        File file = new File("target/start", String.format("%02d-%s.png", ++shots, activity.getLocalClassName()));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println(file + ":" + texts);
    }

    private void collect(View view, StringBuilder texts) {
        // A view that is not shown, either itself or through a hidden ancestor, is skipped
        // together with its whole subtree.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out; each other text is appended as " [text]", depth-first in child
        // order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
