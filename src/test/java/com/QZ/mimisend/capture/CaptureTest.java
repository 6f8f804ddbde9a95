/*
 * Shared base for the capture screens' tests. It adds to AppTest touches at a fixed point, a way
 * to let main-looper time pass, a listing of the send folder and a step that confirms the send
 * dialog. The folder helpers read BaseApplication.getSendPath(), the same place the screens write
 * their captures.
 */
package com.QZ.mimisend.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.QZ.mimisend.AppTest;
import com.QZ.mimisend.base.BaseApplication;
import com.QZ.mimisend.view.ShareSettingsDialog;

import org.junit.After;
import org.junit.Before;

import java.io.File;
import java.time.Duration;

/** Helpers of the capture screens' tests: touches, passing time, the send folder and dialog. */
public abstract class CaptureTest extends AppTest {

    /** External storage outlives a test: each starts and ends with an empty send folder. */
    @Before
    @After
    public void emptySendFolder() {
        // An empty extension matches every file, so this clears the whole folder.
        for (File file : sendFolder("")) {
            file.delete();
        }
    }

    protected static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Down, up and cancel all go through this builder, so every touch lands at (10, 10) with
        // no meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    /** Lets ms of the main looper's time pass, running what falls due. */
    protected static void pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected static File[] sendFolder(String extension) {
        File[] files = new File(BaseApplication.getSendPath()).listFiles((dir, name) -> name.endsWith(extension));
        // listFiles gives null when the folder is missing or unreadable. Returning an empty array
        // keeps the callers' length checks working.
        return files == null ? new File[0] : files;
    }

    /** The send settings dialog is open; confirming it with a key shares the capture as a .qz. */
    protected void confirmSend(File capture, String key) throws Exception {
        assertTrue(dialog() instanceof ShareSettingsDialog && dialog().isShowing());
        // The Uri in EXTRA_STREAM names the shared file. It must sit in the send folder and be
        // named after the capture with .qz appended, so a.jpg becomes a.jpg.qz.
        fill(key, "5");
        Intent share = shared();
        File sent = new File(BaseApplication.getSendPath(), ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
        assertEquals(capture.getName() + ".qz", sent.getName());
        assertTrue(sent.exists());
    }
}
