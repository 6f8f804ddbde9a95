/*
 * Tests the audio recording screen with the Devices recorder shadow, holding the record button for
 * set amounts of looper time. A two-second hold saves an AMR file in the send folder, which is
 * then shared. A short or cancelled hold leaves nothing behind and opens no dialog.
 */
package com.QZ.mimisend.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.QZ.mimisend.R;
import com.QZ.mimisend.activities.IndexActivity;
import com.QZ.mimisend.activities.RecordAutioActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@Config(shadows = Devices.Recorder.class)
public class RecordTest extends CaptureTest {

    /**
     * Holds for ms of looper time. idle() then runs the work the release posted, such as the
     * toast.
     */
    private static void hold(View button, long ms) {
        touch(button, MotionEvent.ACTION_DOWN);
        pass(ms);
        touch(button, MotionEvent.ACTION_UP);
        idle();
    }

    @Test
    public void heldButtonRecordsIntoTheSendFolderAndOpensTheSendDialog() throws Exception {
        loggedIn();
        click(start(IndexActivity.class), R.id.mirecord);
        ActivityController<RecordAutioActivity> screen = Robolectric.buildActivity(RecordAutioActivity.class, next(RecordAutioActivity.class)).setup();
        RecordAutioActivity record = screen.get();
        // Two seconds is long enough for the recording to be kept. The file must start with the
        // AMR header the shadow writes.
        hold(record.findViewById(R.id.recordAudioBtn), 2000);
        assertEquals("录制成功", ShadowToast.getTextOfLatestToast());
        File[] files = sendFolder(".amr");
        assertEquals(1, files.length);
        assertTrue(new String(Files.readAllBytes(files[0].toPath())).startsWith("#!AMR\n"));
        confirmSend(files[0], "abcd1234");
        // back from the share target, the app offers to send the key
        screen.pause().resume();
        idle();
        // After resume, the latest dialog is the prompt that names the recorded file.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals(files[0].getName(), ((TextView) prompt.findViewById(R.id.tv1)).getText().toString());
    }

    @Test
    public void tooShortOrCancelledRecordingsAreDropped() throws Exception {
        // Started directly with no login, since only the recording itself is checked.
        View button = start(RecordAutioActivity.class).findViewById(R.id.recordAudioBtn);
        hold(button, 500);
        assertEquals("录制时间太短", ShadowToast.getTextOfLatestToast());
        touch(button, MotionEvent.ACTION_DOWN);
        pass(2000);
        // A cancel drops the recording even after two seconds.
        touch(button, MotionEvent.ACTION_CANCEL);
        idle();
        // Neither hold left an .amr file, and no dialog was ever opened.
        assertEquals(0, sendFolder(".amr").length);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
