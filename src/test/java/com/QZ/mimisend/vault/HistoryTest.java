/*
 * History screen tests. Sends are recorded as FileRecord rows through the DAO, and HistoryActivity
 * lists them newest first. Each row offers reopen, share file, share key and delete. row builds a
 * fresh view from the adapter, so what a test reads always reflects the adapter's current data.
 */
package com.QZ.mimisend.vault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.QZ.mimisend.R;
import com.QZ.mimisend.activities.HistoryActivity;
import com.QZ.mimisend.activities.IndexActivity;
import com.QZ.mimisend.activities.OpenActivity;
import com.QZ.mimisend.bean.FileRecord;
import com.QZ.mimisend.bean.UserDataDao;
import com.QZ.mimisend.biz.DatabaseManager;
import com.QZ.mimisend.util.FileOpener;

import org.junit.Test;

import java.io.File;

public class HistoryTest extends VaultBase {

    private View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void historyListsEachSendReopensSharesAgainAndDeletes() throws Exception {
        loggedIn();
        photo("DCIM/cat.jpg");
        photo("DCIM/dog.jpg");
        // The cat photo is sent with key abcd and count 2, and the dog photo one second later with
        // key wxyz and no count.
        sent("cat.jpg", "abcd", "2");
        Thread.sleep(1000); // history is ordered by the second of the send
        File qz = sent("dog.jpg", "wxyz", null);
        IndexActivity home = start(IndexActivity.class);
        click(home, R.id.lishi_btn);
        HistoryActivity history = start(HistoryActivity.class, next(HistoryActivity.class));
        ListView list = history.findViewById(R.id.listview);
        // The later send is listed first, so row 0 is the dog and row 1 is the cat.
        assertEquals(2, list.getAdapter().getCount());
        View dog = row(list, 0);
        assertEquals("dog.jpg.qz", ((TextView) dog.findViewById(R.id.filename)).getText().toString());
        assertEquals("wxyz", ((TextView) dog.findViewById(R.id.keylinnum)).getText().toString());
        assertEquals("abcd", ((TextView) row(list, 1).findViewById(R.id.keylinnum)).getText().toString());

        dog.findViewById(R.id.relate).performClick();
        assertEquals(qz.getPath(), next(OpenActivity.class).getData().getPath());
        dog.findViewById(R.id.relate2).performClick();
        // In the row's popup, relate2 shares the sealed file and relate3 shares a text that
        // contains the key.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.relate2).performClick();
        assertEquals(FileOpener.getFileUri(app, qz), shared().getParcelableExtra(Intent.EXTRA_STREAM));
        dog.findViewById(R.id.relate2).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.relate3).performClick();
        assertTrue(shared().getStringExtra(Intent.EXTRA_TEXT).contains("wxyz"));

        // a row checked for deletion stays the one deleted when a row above it is swiped away
        click(history, R.id.select);
        // Selection mode is turned on and the cat row, now at position 1, is checked.
        check(list, 1);
        row(list, 0).findViewById(R.id.btn_delete).performClick();
        assertEquals(1, list.getAdapter().getCount());
        // Swiping away the dog moves the cat up to row 0, and the second select tap must still
        // delete the cat, which leaves the list and the database empty.
        click(history, R.id.select);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, DatabaseManager.getInstance().refreshSession().getUserDataDao().loadAll().size());
    }

    @Test
    public void sendsOfTheSameSecondAreListedNewestFirst() throws Exception {
        UserDataDao dao = DatabaseManager.getInstance().refreshSession().getUserDataDao();
        // 32 rows (enough for the sort to merge runs) whose sends alternate between two seconds
        for (int i = 0; i < 32; i++) {
            // i % 2 gives odd rows a send time one second later than even rows.
            dao.insert(new FileRecord(null, i + ".jpg.qz", 1, "/sdcard/" + i + ".jpg.qz", "2024030112000" + i % 2, "abcd", "星期五", "100"));
        }
        ListView list = start(HistoryActivity.class).findViewById(R.id.listview);
        assertEquals(32, list.getAdapter().getCount());
        // Odd rows come first as the later second, and rows of the same second keep their insert
        // order, so the list runs from 1 to 30.
        assertEquals("1.jpg.qz", ((FileRecord) list.getAdapter().getItem(0)).getFileName());
        assertEquals("30.jpg.qz", ((FileRecord) list.getAdapter().getItem(31)).getFileName());
    }
}
