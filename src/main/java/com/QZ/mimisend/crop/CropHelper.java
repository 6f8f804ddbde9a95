/*
 * Builds the explicit intent that starts CropActivity, with the source Uri as data and the
 * destination Uri as EXTRA_OUTPUT. Callers pick an image, then call create(source,
 * dest).build().start(activity). In onActivityResult they read the output Uri or the error with
 * the static helpers.
 */
package com.QZ.mimisend.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Picks an image from the gallery (request 9162) and crops it to a square (request 6709,
 * result 404 on failure) with CropActivity.
 */
public class CropHelper {
    private Intent intent;

    private CropHelper(Uri source, Uri dest) {
        intent = new Intent().setData(source).putExtra(MediaStore.EXTRA_OUTPUT, dest);
    }

    public static void pickImage(Activity activity) {
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 9162);
    }

    public static CropHelper create(Uri source, Uri dest) {
        return new CropHelper(source, dest);
    }

    /**
     * Returns the same instance, because the intent is already complete after create.
     */
    public CropHelper build() {
        return this;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(intent.setClass(activity, CropActivity.class), 6709);
    }

    /** The Uri the crop was written to. */
    public static Uri handleResult(Intent result) {
        return result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }

    /**
     * Only meaningful for the failure result; a result without the error extra gives null.
     */
    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra("error");
    }
}
