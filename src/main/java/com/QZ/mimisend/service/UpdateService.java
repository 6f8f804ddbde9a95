/*
 * Downloads an update APK from the URL passed in the start intent, shows its progress in a
 * notification and opens the installer when the download finishes. onStartCommand builds the
 * notification and the shared builder. download() then hands the work to xUtils HttpUtils, whose
 * callbacks update that same builder and notification. Every update uses notification id 124, so
 * each new state replaces the previous one rather than stacking.
 */
package com.QZ.mimisend.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.QZ.mimisend.R;
import com.QZ.mimisend.activities.IndexActivity;
import com.QZ.mimisend.util.FileOpener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class UpdateService extends Service {
    private Notification notification = null;
    private NotificationManager notificationManager = null;
    private Intent openIntent = null;
    private PendingIntent contentIntent = null;
    //下载地址
    private String url;
    //下载的apk路径
    String apkPath;
    private String appName;
    /**
     * The download callbacks use this without null checks, so it must be built before download()
     * runs.
     */
    NotificationCompat.Builder builder;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        System.out.println("serviceDestroy");
        super.onDestroy();
    }

    @SuppressLint("NewApi")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        appName = intent.getStringExtra("appName");
        url = intent.getStringExtra("url");
        //用于更新的apk存放目录，放在应用自己的目录下，别的应用改不了
        apkPath = getFilesDir().getAbsolutePath() + "/mimisend.apk";
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // From Android O a channel is required. Its id is the package name, and creating it again
        // on a later start does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(getApplicationContext().getPackageName(), "Primary Channel", NotificationManager.IMPORTANCE_LOW);
            channel.setLightColor(Color.GREEN);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationManager.createNotificationChannel(channel);
            builder = new NotificationCompat.Builder(this,getApplicationContext().getPackageName());
        }else {
            // Before O no channel id is used, so null is passed.
            builder = new NotificationCompat.Builder(this,(String) null);
        }
        builder.setSmallIcon(R.mipmap.logo);
        builder.setTicker("米米传开始下载");
        builder.setContentTitle(appName);
        builder.setContentText("正在下载:");
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        // 设置进度
        builder.setProgress(100, 0, false);
        notification = builder.build();
        // The first notification shows 0 percent before any bytes arrive.
        notificationManager.notify(124, notification);

        // Without a url no download starts and the notification stays in its initial state.
        if (url != null) {
            download(url);
        }

        // 被系统杀掉后带着原来的intent重启，下载重新开始
        return START_REDELIVER_INTENT;
    }

    private void download(String url) {
        HttpUtils http = new HttpUtils();
        http.download(url, apkPath, new RequestCallBack<File>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                System.out.println(msg);
                // On failure the service stops, and tapping the notification opens IndexActivity
                // instead of an installer.
                stopSelf();
                builder.setContentText("下载失败，请重新下载");
                openIntent = new Intent(UpdateService.this, IndexActivity.class);
                contentIntent = PendingIntent.getActivity(UpdateService.this, 0, openIntent, 0);
                builder.setContentIntent(contentIntent);
                notification = builder.build();
                notificationManager.notify(124, notification);
                return;
            }

            @SuppressLint("NewApi")
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // 总大小未知时按17MB估算
                if (total == -1) {
                    total = 1024 * 1024 * 17;
                }
                // Multiplying before dividing keeps precision, and the long arithmetic avoids
                // overflow for large files. Example: 5,242,880 of 10,485,760 bytes gives 50. With
                // an unknown size, 17 MB is 17,825,792 bytes, so 8,912,896 bytes gives 50, and any
                // count past that total is capped at 100.
                int done = (int) ((current * 100) / total);
                if (done > 100) {
                    done = 100;
                }
                // 更新进度
                builder.setProgress(100, done, false);
                builder.setContentText("正在下载:" + done + "%");
                // 下载完成
                if (current == total) {
                    builder.setContentText("下载完成");
                    builder.setDefaults(Notification.DEFAULT_ALL);
                    openIntent = new Intent(Intent.ACTION_VIEW);
                    openIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    openIntent.setDataAndType(FileOpener.getFileUri(getApplicationContext(), new File(apkPath)), "application/vnd.android.package-archive");
                    openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    openIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    openIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    contentIntent = PendingIntent.getActivity(UpdateService.this, 0, openIntent, 0);
                    builder.setContentIntent(contentIntent);
                }
                notification = builder.build();
                notificationManager.notify(124, notification);
                super.onLoading(total, current, isUploading);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                // Forces the bar to 100 percent whatever onLoading last showed.
                builder.setProgress(100, 100, false);
                builder.setContentText("下载完成:100%");
                notification = builder.build();
                notificationManager.notify(124, notification);

                // 下载完成后自动跳出安装界面
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory("android.intent.category.DEFAULT");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String authority = getPackageName() + ".provider";
                    intent.setDataAndType(FileProvider.getUriForFile(getApplicationContext(), authority, responseInfo.result), "application/vnd.android.package-archive");
                } else {
                    intent.setDataAndType(FileOpener.getFileUri(getApplicationContext(), responseInfo.result), "application/vnd.android.package-archive");
                }
                // A service has no task of its own, so starting an activity from it needs
                // NEW_TASK, and the grant flags let the installer read the file.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivity(intent);
                // The service stops only after the installer has been launched.
                stopSelf();
            }
        });
    }

}
