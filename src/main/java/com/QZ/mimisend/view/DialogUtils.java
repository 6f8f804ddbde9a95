/*
 * Builds this app's modal dialogs on an Activity: update prompts that start UpdateService with a
 * download URL, a confirm-then-input flow that passes the typed text to OpenFileTask or
 * TrialCheckTask, a send-image prompt, a notification-permission prompt and a bottom popup. Most
 * dialogs inflate a layout, wire its cancel and submit views, turn off default cancelling and
 * handle the back key themselves. One static Activity, one static ImageView and one static Handler
 * are shared. The ad-input dialogs set the image view and schedule message 200, which loads the ad
 * image into it. The permission dialog sends message 102, which opens notification settings for
 * the stored Activity, so that Activity must be set before either message is handled.
 */
package com.QZ.mimisend.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.QZ.mimisend.R;
import com.QZ.mimisend.account.AccountActionHandler;
import com.QZ.mimisend.bean.WaiDataDao;
import com.QZ.mimisend.biz.ResendPopup;
import com.QZ.mimisend.download.OpenFileTask;
import com.QZ.mimisend.download.TrialCheckTask;
import com.QZ.mimisend.service.UpdateService;
import com.QZ.mimisend.util.AppUtils;
import com.QZ.mimisend.util.ConfigStore;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Stateless apart from the three static fields below, so each dialog's state lives in the locals
 * its listeners capture.
 */
public class DialogUtils {

    /**
     * Activity read by the handler and by showAdInputDialogFromActivity's listeners. Only
     * showConfirmDialog, showNotificationPermissionDialog and showAdInputDialogFromActivity assign
     * it, and each call replaces the previous value.
     */
    private static Activity activity;
    /**
     * Ad image view of the most recently built input dialog; both ad-input methods overwrite it,
     * so message 200 fills whichever dialog was created last.
     */
    private static ImageView ad_img;


    /**
     * Moves work from the timer thread to the looper this handler was bound to when the class
     * loaded. Returning false lets Handler's own handleMessage run as well.
     */
    private static Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what)
            {
                // Posted by the permission dialog's submit button.
                case 102:

                    openNotificationSettings(activity);

                    break;

                // Posted 200 ms after an ad-input dialog is built. The ad URL is read at display
                // time from the "ad_address" key in ConfigStore.
                case 200:
                    String url = ConfigStore.getString(activity,"ad_address");
                    ImageLoader.getInstance().displayImage(url, new ImageViewAware(ad_img));
                    break;
            }
            return false;
        }
    });

    /**
     * Tries the per-app notification settings screen first. If building or starting that intent
     * throws, for example because no activity handles the action, it falls back to the app's
     * details screen.
     */
    private static void openNotificationSettings(Activity activity) {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getApplicationContext().getPackageName()); // 针对具体应用
            // Besides the standard package extra, the uid and package are also put under plain
            // "app_package"/"app_uid" keys, so the same intent carries the package in both forms.
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, activity.getApplicationInfo().uid);
            intent.putExtra("app_package", activity.getApplicationContext().getPackageName());
            intent.putExtra("app_uid", activity.getApplicationContext().getApplicationInfo().uid);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // 可以跳转到应用详情页面作为备选方案
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", activity.getApplicationContext().getPackageName(), null);
            intent.setData(uri);
            activity.startActivity(intent);
        }
    }

    /**
     * Update prompt whose download URL comes from the stored "downapp" value rather than a
     * parameter. Declining finishes the Activity.
     */
    public static void showUpdateDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.testDialog);

        // The same dialog_update layout is reused by showVersionUpdateDialog and
        // showNotificationPermissionDialog, which only change the title text.
        View view1 = activity.getLayoutInflater().inflate(R.layout.dialog_update, null);
        //设置自定义的提示框
        builder.setView(view1);

        AlertDialog dialog = builder.create();

        TextView cancel = view1.findViewById(R.id.cancel);
        TextView submit = view1.findViewById(R.id.submit);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
                //系统退出
                activity.finish();
            }
        });

        // Starts UpdateService with the app name and URL as extras; whatever download happens is
        // up to that service.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();

                Intent intent = new Intent(activity, UpdateService.class);
                intent.putExtra("appName", activity.getString(R.string.app_name));
                intent.putExtra("url",  ConfigStore.getString(activity,"downapp"));
                activity.startService(intent);

            }
        });

        // Touch-outside and the default back handling won't close it; the key listener below
        // dismisses it on back instead.
        dialog.setCancelable(false);

        // Acts only when getRepeatCount is 0, so a held back key does not repeat the action.
        // Returning false leaves the event unconsumed.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
                    dialog.dismiss();
                }
                return false;
            }
        });
        dialog.show();

    }

    /**
     * Shows the input dialog whose submit passes the typed text, the file label, the path and
     * waiData to OpenFileTask, and hands it this dialog. Reached from showConfirmDialog's submit
     * after that method has stored the Activity the handler uses.
     */
    public static void showAdInputDialog(Activity activity,
                                         TextView fname,
                                         String inpath,
                                         WaiDataDao waiData,
                                         String password) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.mitestDialog);

        View view = activity.getLayoutInflater().inflate(R.layout.dialog_item, null);
        //设置自定义的提示框
        builder.setView(view);

        AlertDialog dialog = builder.create();

        EditText et1 = view.findViewById(R.id.et1);
        et1.setSingleLine();

        TextView cancel = view.findViewById(R.id.cancel);
        TextView submit = view.findViewById(R.id.submit);
        // Replaces the shared ad view so the delayed message 200 draws into this dialog.
        ad_img = view.findViewById(R.id.ad_img);

        // The delay gives the dialog time to be shown before the image load is requested. The
        // timer cancels itself after its single run, so it fires once.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(200);
                timer.cancel(); // ends the timer's thread
            }
        }, 200);

        // Clicking the ad first reports it through AccountActionHandler with the password, the
        // "DecryptAD" tag and device info, then opens the "ad_link" URL with an ACTION_VIEW
        // intent.
        ad_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new AccountActionHandler(activity,activity.getString(R.string.ad_tongji)).submitInviteCode(password,
                        "DecryptAD", AppUtils.getDeviceInfo(activity));

                String link = ConfigStore.getString(activity,"ad_link");

                Intent webViewIntent = new Intent();
                webViewIntent.setAction(Intent.ACTION_VIEW);//动作，查看
                webViewIntent.setData(Uri.parse(link));//数据为浏览器请求的网址地址
                activity.startActivity(webViewIntent);//打开浏览器
            }
        });

        // Cancelling leaves the whole screen, not just the dialog.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
                //系统退出
                activity.finish();
            }
        });

        // Submit does not dismiss the dialog itself; the dialog is handed to OpenFileTask, and the
        // input is read at click time, so an empty field is passed as "".
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String xinghao = et1.getText().toString();

                OpenFileTask openFileTask = new OpenFileTask(activity, fname, dialog, inpath,
                        xinghao ,waiData);
                openFileTask.execute();
            }
        });

        dialog.setCancelable(false);

        // Back both closes the dialog and forwards to the Activity's back handling.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
                    dialog.dismiss();
                    activity.onBackPressed();
                }
            return false;
            }
        });
        dialog.show();

    }

    /**
     * The title shows msg. Declining saves versionName and url to ConfigStore under "versionname"
     * and "downapp", which is the URL showUpdateDialog later uses. Accepting downloads from url
     * right away.
     */
    public static void showVersionUpdateDialog(Activity activity,
                                               String url,
                                               String msg,
                                               String versionName) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.testDialog);

        View view1 = activity.getLayoutInflater().inflate(R.layout.dialog_update, null);
        //设置自定义的提示框
        builder.setView(view1);

        AlertDialog dialog = builder.create();

        TextView title = view1.findViewById(R.id.title);
        title.setText(msg);

        TextView cancel = view1.findViewById(R.id.cancel);
        TextView submit = view1.findViewById(R.id.submit);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
                // Only the declined path stores these values; accepting starts the service without
                // saving them.
                ConfigStore.putString(activity,"versionname",versionName);
                ConfigStore.putString(activity,"downapp",url);

            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();

                Intent intent = new Intent(activity, UpdateService.class);
                intent.putExtra("appName", activity.getString(R.string.app_name));
                intent.putExtra("url",url);
                activity.startService(intent);

            }
        });

        dialog.setCancelable(false);

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
                    dialog.dismiss();
                }
            return false;
            }
        });
        dialog.show();

    }

    /**
     * First step of the open flow: stores the Activity for the handler, then on submit replaces
     * itself with showAdInputDialog using the same arguments. Cancel finishes the Activity and
     * back forwards to onBackPressed.
     */
    public static void showConfirmDialog(Activity activity,
                                         TextView fname,
                                         String inpath,
                                         WaiDataDao waiData,
                                         String password) {
        // Must be set here because showAdInputDialog's message 200 ends in the handler, which
        // reads this field.
        DialogUtils.activity = activity;
        AlertDialog.Builder builder = new AlertDialog.Builder(DialogUtils.activity, R.style.testDialog);

        View view1 = activity.getLayoutInflater().inflate(R.layout.dialog_tuo, null);
        //设置自定义的提示框
        builder.setView(view1);

        AlertDialog dialog = builder.create();

        TextView cancel = view1.findViewById(R.id.cancel);
        TextView submit = view1.findViewById(R.id.submit);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
                //系统退出
                activity.finish();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
                // The dialog is dismissed before the next one is built, so only one of the pair is
                // on screen.
                showAdInputDialog(activity,fname,inpath,waiData,password);

            }
        });

        dialog.setCancelable(false);

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
                    dialog.dismiss();
                    activity.onBackPressed();
                }
                return false;
            }
        });
        dialog.show();

    }


    /**
     * Asks whether to send the file at inpath, showing its image and name. On yes,
     * AppUtils.sendFile receives the name with ".qz" appended together with xinghao; for
     * "/x/a.jpg" that is "a.jpg.qz".
     */
    public static void showSendImageDialog(Activity activity,
                                           String inpath,
                                           String xinghao) {

        // A null path shows nothing; a non-null path that does not exist still builds the dialog.
        if (inpath==null)
            return;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.testDialog);

        View view1 = activity.getLayoutInflater().inflate(R.layout.dialog_fan, null);
        //设置自定义的提示框
        builder.setView(view1);

        AlertDialog dialog = builder.create();

        // 找到ImageView
        ImageView imageView = view1.findViewById(R.id.image);
        // Captured by the submit listener, so the name sent is taken from this same File.
        final File inF = new File(inpath);

        AppUtils.loadImage(activity,inF.getAbsolutePath(),null, imageView);

        TextView tv1 = view1.findViewById(R.id.tv1);
        tv1.setText(inF.getName());

        TextView title = view1.findViewById(R.id.title);
        title.setText(R.string.send_mi);

        TextView cancel = view1.findViewById(R.id.cancel);
        cancel.setText(R.string.no);
        TextView submit = view1.findViewById(R.id.submit);
        submit.setText(R.string.yes);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AppUtils.sendFile(activity, inF.getName()+".qz",xinghao);
                dialog.dismiss();
            }
        });
        // Unlike the other dialogs, only touch-outside is blocked; the back key can still cancel
        // it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Asks the user to allow notifications. Submit goes through message 102 to
     * openNotificationSettings, and cancel only closes the dialog.
     */
    public static void showNotificationPermissionDialog(Activity activity) {
        // The handler's 102 case opens settings for this Activity, so it is stored before the
        // message can be sent.
        DialogUtils.activity = activity;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.testDialog);

        View view1 = activity.getLayoutInflater().inflate(R.layout.dialog_update, null);
        //设置自定义的提示框
        builder.setView(view1);

        AlertDialog dialog = builder.create();

        TextView title = view1.findViewById(R.id.title);
        title.setText("设置 允许通知");

        TextView cancel = view1.findViewById(R.id.cancel);
        TextView submit = view1.findViewById(R.id.submit);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
                // Dismissed first, then the settings screen is opened from the handler on a later
                // loop pass.
                handler.sendEmptyMessage(102);
            }
        });

        dialog.setCancelable(false);

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
                    dialog.dismiss();
                }
            return false;
            }
        });
        dialog.show();

    }

    /**
     * Same layout, ad loading and ad click as showAdInputDialog, but submit runs TrialCheckTask.
     * All listeners use the static Activity rather than the parameter, so a later call that
     * changes that field changes what these listeners act on.
     */
    public static void showAdInputDialogFromActivity(Activity activity,
                                                     TextView fname,
                                                     String inpath,
                                                     WaiDataDao waiData,
                                                     String password ) {

        DialogUtils.activity = activity;

        AlertDialog.Builder builder = new AlertDialog.Builder(DialogUtils.activity, R.style.mitestDialog);

        View view = DialogUtils.activity.getLayoutInflater().inflate(R.layout.dialog_item, null);
        //设置自定义的提示框
        builder.setView(view);

        AlertDialog logoutDialog = builder.create();

        EditText et1 = view.findViewById(R.id.et1);
        et1.setSingleLine();

        TextView cancel = view.findViewById(R.id.cancel);
        TextView submit = view.findViewById(R.id.submit);
        // Shares the static image view with showAdInputDialog; the newest dialog wins.
        ad_img = view.findViewById(R.id.ad_img);

        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(200);
                timer.cancel(); // ends the timer's thread
            }
        }, 200);

        ad_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new AccountActionHandler(DialogUtils.activity,
                        DialogUtils.activity.getString(R.string.ad_tongji)).submitInviteCode(password,
                        "DecryptAD", AppUtils.getDeviceInfo(DialogUtils.activity));

                String l = ConfigStore.getString(DialogUtils.activity,"ad_link");

                Intent webViewIntent = new Intent();
                webViewIntent.setAction(Intent.ACTION_VIEW);//动作，查看
                webViewIntent.setData(Uri.parse(l));//数据为浏览器请求的网址地址
                DialogUtils.activity.startActivity(webViewIntent);//打开浏览器
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                logoutDialog.dismiss();
                //系统退出
                DialogUtils.activity.finish();
            }
        });

        // The dialog stays open while TrialCheckTask runs, and the task is given it.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String xinghao = et1.getText().toString();

                TrialCheckTask trialCheckTask = new TrialCheckTask(DialogUtils.activity,
                        fname, logoutDialog, inpath, xinghao ,waiData);
                trialCheckTask.execute();
            }
        });

        logoutDialog.setCancelable(false);

        logoutDialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
                    dialog.dismiss();
                    DialogUtils.activity.onBackPressed();
                }
            return false;
            }
        });
        logoutDialog.show();

    }


    /**
     * Shows ResendPopup for the given id and tel, anchored to the login button's window at the
     * bottom centre with no offset.
     */
    public static void showPopup(Context context,
                                 Button login,
                                 String tel,
                                 String id) {

        ResendPopup forgetPopup = new ResendPopup(
                context,id,tel);
        forgetPopup.showAtLocation(login, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

}
