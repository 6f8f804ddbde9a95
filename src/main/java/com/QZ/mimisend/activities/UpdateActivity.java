/*
 * Start screen that stores this app's share defaults in ConfigStore, then picks the next screen
 * after a delay. If the stored "version" equals the installed version name, it deletes the
 * external cache directory, sets the login flag to false, resets "frist_login" to "0" and opens
 * IndexActivity. Otherwise it opens WelcomeActivity.
 */
package com.QZ.mimisend.activities;

import android.content.Intent;

import com.QZ.mimisend.R;
import com.QZ.mimisend.util.AppUtils;
import com.QZ.mimisend.util.ConfigStore;
import com.QZ.mimisend.util.FileUtils;

import java.util.Timer;
import java.util.TimerTask;

public class UpdateActivity extends BaseActivity{

    @Override
    protected void initView() {
        // Empties "filekey" and fills the title, text and icon keys that TuiActivity also writes
        // before it shows a share popup.
        ConfigStore.putString(UpdateActivity.this, "filekey","");
        ConfigStore.putString(UpdateActivity.this, "title",getString(R.string.app_name));
        ConfigStore.putString(UpdateActivity.this, "title_str",getString(R.string.mimichuan_txt));
        ConfigStore.putString(UpdateActivity.this, "icons_path", FileUtils.getSaveDirectory(this, 6, "", "") +"icons.png");

        Timer timer=new Timer();
        // The task runs once, 2*1000 = 2000 ms after scheduling, on the Timer's own background
        // thread rather than the main thread.
        timer.schedule(new TimerTask()
        {
            @Override
            public void run() {
                String version = ConfigStore.getString(UpdateActivity.this, "version");
                if (version.equals(AppUtils.getAppVersionName(UpdateActivity.this))) {
                    FileUtils.deleteRecursively(UpdateActivity.this.getExternalCacheDir());
                    ConfigStore.putBoolean(UpdateActivity.this, "loginstate",false);
                    ConfigStore.putString(UpdateActivity.this, "frist_login","0");
                    Intent intent=new Intent(UpdateActivity.this,IndexActivity.class);
                    startActivity(intent);
                    // finish() removes this screen, so pressing back from the next screen does not
                    // return here.
                    finish();
                }else{
                    Intent intent=new Intent(UpdateActivity.this,WelcomeActivity.class);
                    startActivity(intent);
                    finish();
                }

            }

        }, 2*1000);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_update;
    }
}
