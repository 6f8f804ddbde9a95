/*
 * Runs the intro screen, a pager of four images whose last page reveals a layout that saves the
 * app version and opens IndexActivity. initView also passes the device id, version name and
 * channel to AccountActionHandler.sendPacket. It shows a notification-permission dialog when
 * isNotificationEnabled returns false. It also starts a background thread that deletes every file
 * in a save directory that EncryptedFileCodec does not recognise as encrypted.
 * isNotificationEnabled checks the channel importance first on Android O and later, then reads the
 * app-op mode through reflection.
 */
package com.QZ.mimisend.activities;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.QZ.mimisend.R;
import com.QZ.mimisend.account.AccountActionHandler;
import com.QZ.mimisend.adapter.MyViewpagerAdapter;
import com.QZ.mimisend.crypto.EncryptedFileCodec;
import com.QZ.mimisend.util.AppUtils;
import com.QZ.mimisend.util.ConfigStore;
import com.QZ.mimisend.util.FileUtils;
import com.QZ.mimisend.view.DialogUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class WelcomeActivity extends BaseActivity implements ViewPager.OnPageChangeListener {


    @BindView(R.id.relate)
    RelativeLayout rela;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private int[] imageIds;

    private MyViewpagerAdapter pagerAdapter;
    private AccountActionHandler channelManager;
    private String channel = "";
    private String version = "";
    private String deviceId = "";

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        channel = AppUtils.getChannel(this);
        version = AppUtils.getAppVersionName(this);
        deviceId = AppUtils.getDeviceId(this);
        channelManager = new AccountActionHandler(this, getString(R.string.xundao));
        channelManager.sendPacket(deviceId, version, channel);

        imageIds = new int[]{R.mipmap.items1, R.mipmap.items2, R.mipmap.items3, R.mipmap.items4};

        pagerAdapter = new MyViewpagerAdapter(this, imageIds);
        viewPager.setAdapter(pagerAdapter);
        // Page changes reach onPageSelected, which shows rela only on the last page.
        viewPager.setOnPageChangeListener(this);

        if (!isNotificationEnabled(this)) {
            DialogUtils.showNotificationPermissionDialog(this);
        }

        // Delete every file in the directory that is not an encrypted file
        new Thread() {
            @Override
            public void run() {
                String path = FileUtils.getSaveDirectory(WelcomeActivity.this, 8, "", "");
                // listFiles returns null when the path is not a readable directory. The for-each
                // then throws, the catch below takes it, and nothing is deleted.
                File[] files = new File(path).listFiles();
                try {
                    for (File file : files) {
                        if (!EncryptedFileCodec.isEncryptedFile(file.getAbsolutePath()))
                            file.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.run();
            }
        }.start();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static boolean isNotificationEnabled(Context context) {
        // On O and later, an importance of NONE means the app's notifications are off, so false is
        // returned without the reflection path.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager.getImportance() == NotificationManager.IMPORTANCE_NONE)
                return false;
        }

        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class appOpsClass = null;
        try {
            // Class.forName on the class's own name yields the same AppOpsManager class object.
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod =
                    appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            // OP_POST_NOTIFICATION is a static int, so the argument passed to get is ignored.
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
            int value = (int) opPostNotificationValue.get(Integer.class);

            // Only MODE_ALLOWED counts as enabled. Any reflection failure falls through to false,
            // which makes initView show the permission dialog.
            return ((int) checkOpNoThrowMethod.invoke(appOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // With four images, selecting index 3 shows rela, and indexes 0 to 2 hide it.
        rela.setVisibility(i == imageIds.length - 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @OnClick(R.id.relate)
    public void onPress() {
        // The current version name is stored under "version". finish removes this screen so back
        // from IndexActivity does not return here.
        ConfigStore.putString(this, "version", AppUtils.getAppVersionName(this));
        startActivity(new Intent(this, IndexActivity.class));
        finish();
    }
}
