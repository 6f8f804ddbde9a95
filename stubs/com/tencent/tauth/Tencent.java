// Stand-in for the QQ SDK's Tencent: hands a share over to the QQ app by intent.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.share.QQShare;

public class Tencent {

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /**
     * Sends the title, summary and link to QQ's share screen. Without QQ installed the listener
     * gets onError. QQ reports no result back to a plain intent, so onComplete is never called.
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        // Reads only the title, summary and URL and ignores the image path and req_type, which the
        // QQ SDK uses for image shares.
        String summary = params.getString(QQShare.SHARE_TO_QQ_SUMMARY);
        String url = params.getString(QQShare.SHARE_TO_QQ_TARGET_URL);
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity")
                .putExtra(Intent.EXTRA_SUBJECT, params.getString(QQShare.SHARE_TO_QQ_TITLE))
                .putExtra(Intent.EXTRA_TEXT, summary == null ? url : summary + "\n" + url);
        if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
            listener.onError(new UiError(-1, "QQ is not installed", null));
        } else {
            activity.startActivity(intent);
        }
    }
}
