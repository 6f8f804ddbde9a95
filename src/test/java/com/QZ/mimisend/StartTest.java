/*
 * Covers the two launch paths through UpdateActivity, which launch confirms is the launcher before
 * building it and waiting past its timer. Without a stored version, the guide appears and its last
 * page's button leads home and stores the current version name. With the current version stored
 * and loginstate set, the app goes straight to the home screen and the stored login flag ends up
 * false.
 */
package com.QZ.mimisend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.QZ.mimisend.activities.IndexActivity;
import com.QZ.mimisend.activities.UpdateActivity;
import com.QZ.mimisend.activities.WelcomeActivity;
import com.QZ.mimisend.util.AppUtils;
import com.QZ.mimisend.util.ConfigStore;

import org.junit.Test;

public class StartTest extends AppTest {

    private Intent launch() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(UpdateActivity.class.getName(), intent.getComponent().getClassName());
        start(UpdateActivity.class, intent);
        // A wall-clock wait past the splash timer; the next() call in each test then idles the
        // looper so the resulting start is seen.
        Thread.sleep(2300);
        return intent;
    }

    @Test
    public void firstRunShowsTheGuideWhoseLastPageLeadsHome() throws Exception {
        launch();
        WelcomeActivity guide = start(WelcomeActivity.class, next(WelcomeActivity.class));
        ViewPager pager = guide.findViewById(R.id.viewPager);
        assertEquals(4, pager.getAdapter().getCount());
        // The relate button is gone on the first page and becomes visible once the pager is on
        // index 3, the last of four pages.
        assertEquals(View.GONE, guide.findViewById(R.id.relate).getVisibility());
        pager.setCurrentItem(3, false);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.relate).getVisibility());
        click(guide, R.id.relate);
        next(IndexActivity.class);
        assertTrue(guide.isFinishing());
        assertEquals(AppUtils.getAppVersionName(app), ConfigStore.getString(app, "version"));
    }

    @Test
    public void laterRunGoesHomeLoggedOut() throws Exception {
        ConfigStore.putString(app, "version", AppUtils.getAppVersionName(app));
        // The flag is stored as true so that the final assertion shows this launch path clears it.
        ConfigStore.putBoolean(app, "loginstate", true);
        launch();
        IndexActivity home = start(IndexActivity.class, next(IndexActivity.class));
        assertTrue(home.findViewById(R.id.user_btn).isShown());
        assertTrue(home.findViewById(R.id.mifa).isShown());
        assertEquals(false, ConfigStore.getBoolean(app, "loginstate"));
    }
}
