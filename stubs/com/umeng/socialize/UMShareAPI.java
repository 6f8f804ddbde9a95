// Stand-in for Umeng's UMShareAPI: completes the share that ShareAction.open started.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    ShareAction action;

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores resultCode and data, which Umeng hands to the platform's handler.
        if (requestCode == ShareAction.REQUEST_CODE && action != null) {
            action.finish();
            action = null;
        }
    }
}
