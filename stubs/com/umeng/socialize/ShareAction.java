// Stand-in for Umeng's ShareAction: offers the image to the listed platforms' apps through
// Android's chooser. The platform picked is reported once the result comes back (UMShareAPI).
package com.umeng.socialize;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;

public class ShareAction {
    static final int REQUEST_CODE = 0x5348;
    private static final String ACTION_CHOSEN = "com.umeng.socialize.CHOSEN";
    private final Context appContext;
    private final Activity activity;
    private UMImage image;
    private SHARE_MEDIA[] displayList;
    private UMShareListener listener;
    private SHARE_MEDIA platform;

    private final BroadcastReceiver chosenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ComponentName chosen = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
            for (SHARE_MEDIA media : displayList) {
                if (ComponentName.unflattenFromString(media.component).equals(chosen)) {
                    platform = media;
                }
            }
            listener.onStart(platform);
        }
    };

    public ShareAction(Activity activity) {
        this.activity = activity;
        appContext = activity.getApplicationContext();
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /** Reports onError when none of the listed apps is installed. */
    public void open() {
        // Offers the apps through Android's chooser and sends only the image file, while Umeng's
        // ShareAction opens its own share board and lets the platform's SDK send the share.
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image.file));
        ArrayList<Intent> targets = new ArrayList<>();
        for (SHARE_MEDIA media : displayList) {
            Intent target = new Intent(send).setComponent(ComponentName.unflattenFromString(media.component));
            if (activity.getPackageManager().resolveActivity(target, 0) != null) {
                targets.add(target);
            }
        }
        if (targets.isEmpty()) {
            listener.onError(null, new ActivityNotFoundException("No app to share with"));
            return;
        }
        appContext.registerReceiver(chosenReceiver, new IntentFilter(ACTION_CHOSEN));
        PendingIntent chosen = PendingIntent.getBroadcast(appContext, REQUEST_CODE,
                new Intent(ACTION_CHOSEN).setPackage(appContext.getPackageName()), PendingIntent.FLAG_UPDATE_CURRENT);
        // The chooser names the app picked only from API 22.
        Intent chooser = Build.VERSION.SDK_INT >= 22
                ? Intent.createChooser(targets.remove(0), null, chosen.getIntentSender())
                : Intent.createChooser(targets.remove(0), null);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, targets.toArray(new Parcelable[0]));
        UMShareAPI.get(activity).action = this;
        activity.startActivityForResult(chooser, REQUEST_CODE);
    }

    /** A share counts as done once an app was picked, and as cancelled otherwise. */
    void finish() {
        appContext.unregisterReceiver(chosenReceiver);
        // Below API 22 the receiver never fires, so platform stays null and every share ends in
        // onCancel, whereas Umeng reports the platform's own result.
        if (platform != null) {
            listener.onResult(platform);
        } else {
            listener.onCancel(null);
        }
    }
}
