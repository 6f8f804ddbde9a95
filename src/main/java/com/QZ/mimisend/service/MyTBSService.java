/*
 * Runs QbSdk X5 initialisation on the IntentService worker thread so it does not block the main
 * thread. start() queues one request, and onHandleIntent ignores the intent's contents.
 */
package com.QZ.mimisend.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.Nullable;

import com.tencent.smtt.sdk.QbSdk;

import java.util.HashMap;

public class MyTBSService extends IntentService {

    public MyTBSService() {
        super("myTBSService");
    }

    public static void start(Context context) {//启动服务
        Intent intent = new Intent(context,MyTBSService.class);
        intent.setAction(Intent.ACTION_INSERT) ;
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
       initTbs();
    }

    private void initTbs(){
        // The callback only logs whether the view kernel loaded, and core completion is ignored.
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) {
                // x5內核初始化完成的回调
                Log.e("@TBS@", "加载内核是否成功:" + arg0);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        //x5内核初始化接口
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("use_speedy_classloader", true);
        // Settings are applied before initX5Environment so the speedy class loader option is in
        // place when the environment starts.
        QbSdk.initTbsSettings(map);

        QbSdk.initX5Environment(getApplicationContext(), cb);
    }
}
