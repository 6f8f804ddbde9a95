/*
 * Checks that starting a VIP purchase sends an order to the server but never grants VIP by itself.
 * The order request is logged, the payment hand-off fails on this device, and after a new login
 * the account is still not a member. Only StubServer.grantVip followed by a login turns isvip on
 * and shows the end date.
 */
package com.QZ.mimisend.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.QZ.mimisend.AppTest;
import com.QZ.mimisend.R;
import com.QZ.mimisend.activities.IndexActivity;
import com.QZ.mimisend.activities.MemberActivity;
import com.QZ.mimisend.activities.UserActivity;
import com.QZ.mimisend.util.ConfigStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

public class VipTest extends AppTest {

    @Test
    public void vipOrderGoesOutButLeavesTheUserUnpaid() throws Exception {
        String phone = loggedIn();
        UserActivity user = start(UserActivity.class);
        // relate1 on the user screen opens the membership screen. There, kai2 opens a popup whose
        // relate3 row places the order.
        click(user, R.id.relate1);
        MemberActivity member = start(MemberActivity.class, next(MemberActivity.class));
        click(member, R.id.kai2);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.relate3).performClick();
        // the order is answered and handed to WeChat's SDK, which finds no WeChat on this device
        waitFor(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.startsWith("sendReq failed")));
        // (?s) lets .* span the multi-line log, while [^\n]* keeps the order's fields and its
        // answer on one logged line.
        assertTrue(StubServer.log().matches("(?s).*cmd 7 \\{userID=" + ConfigStore.getString(app, "userid")
                + ", VipTime=6, payType=1,[^\\n]*prepay_id=wx[^\\n]*ErrorCode=104\\}.*"));
        assertEquals("获取订单中...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        login(phone, "secret1");
        // The fresh login overwrites the stored VIP fields: isvip is 0, there is no end time, and
        // the home screen shows 0天.
        assertEquals("0", ConfigStore.getString(app, "isvip"));
        assertEquals("", ConfigStore.getString(app, "endtime"));
        IndexActivity home = start(IndexActivity.class);
        assertEquals("0天", ((TextView) home.findViewById(R.id.vipday)).getText().toString());

        // only the server's own grant makes a VIP
        StubServer.grantVip(phone, "2099-01-01 00:00:00");
        login(phone, "secret1");
        assertEquals("1", ConfigStore.getString(app, "isvip"));
        member = start(MemberActivity.class);
        assertEquals("2099-01-01 00:00:00", ((TextView) member.findViewById(R.id.qixian_day)).getText().toString());
    }
}
