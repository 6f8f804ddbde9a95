/*
 * Opens the help, agreement and feedback screens from their rows, and checks the version screen's
 * update check. open clicks a row, builds the activity that next reports, looks for the expected
 * string resource in its decor view and leaves with the back button. The version test makes the
 * server report a newer version through StubServer.setVersionName, restoring it in finally, and
 * reads versionname and downapp from ConfigStore.
 */
package com.QZ.mimisend.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.QZ.mimisend.AppTest;
import com.QZ.mimisend.R;
import com.QZ.mimisend.activities.BanActivity;
import com.QZ.mimisend.activities.HelpActivity;
import com.QZ.mimisend.activities.OpinionActivity;
import com.QZ.mimisend.activities.SecondPwdActivity;
import com.QZ.mimisend.activities.SystemActivity;
import com.QZ.mimisend.activities.UserActivity;
import com.QZ.mimisend.activities.XiayiActivity;
import com.QZ.mimisend.util.ConfigStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import server.StubServer;

public class InfoScreensTest extends AppTest {

    /** Opens the screen a row leads to, finds its text and leaves it with its back button. */
    private void open(Activity from, int row, Class<? extends Activity> screen, int text) {
        click(from, row);
        Activity opened = start(screen, next(screen));
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the string, ignoring case;
        // exactly one view must show it.
        opened.getWindow().getDecorView().findViewsWithText(found, app.getString(text), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        click(opened, R.id.back);
        assertTrue(opened.isFinishing());
    }

    @Test
    public void helpAgreementAndFeedbackOpenAndClose() throws Exception {
        open(start(UserActivity.class), R.id.relate4, HelpActivity.class, R.string.help_txt);
        open(start(SecondPwdActivity.class), R.id.tv2, XiayiActivity.class, R.string.xiayi_txt);
        open(start(SystemActivity.class), R.id.relate4, OpinionActivity.class, R.string.opinion_txt);
    }

    @Test
    public void versionScreenChecksForUpdates() throws Exception {
        SystemActivity settings = start(SystemActivity.class);
        click(settings, R.id.relate3);
        BanActivity ban = start(BanActivity.class, next(BanActivity.class));
        TextView version = ban.findViewById(R.id.version);
        // The label is version_str formatted with "1.0".
        assertEquals(app.getString(R.string.version_str, "1.0"), version.getText().toString());

        // The reset makes a null latest dialog prove that this check opened no dialog.
        ShadowDialog.reset();
        version.performClick();
        // When the server reports the same version, it is stored under versionname and no update
        // dialog appears.
        waitFor(() -> "1.0".equals(ConfigStore.getString(app, "versionname")));
        assertNull(ShadowDialog.getLatestDialog());

        StubServer.setVersionName("2.0");
        try {
            version.performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
        } finally {
            // finally restores the server's version even if the wait times out, so later tests see
            // the default again.
            StubServer.setVersionName(null);
        }
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("修复已知问题", ((TextView) update.findViewById(R.id.title)).getText().toString());
        update.findViewById(R.id.cancel).performClick();
        // Cancelling the update dialog still leaves versionname and downapp stored from the
        // server's answer.
        assertEquals("2.0", ConfigStore.getString(app, "versionname"));
        assertEquals("http://www.update-server.example/update/mimisend.apk", ConfigStore.getString(app, "downapp"));
    }
}
