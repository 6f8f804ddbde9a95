/*
 * Performs the crop in a single pass in onCreate, without showing a screen: it decodes the source,
 * takes the largest centred square, writes it out and finishes. Any failure along the way,
 * including an image that cannot be decoded, lands in the catch and is returned as the error
 * extra.
 */
package com.QZ.mimisend.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Started by CropHelper: cuts the centred square out of the image in the intent data, writes it
 * as JPEG to the EXTRA_OUTPUT Uri and finishes with RESULT_OK, or with 404 and the "error" extra.
 * It shows nothing.
 */
public class CropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri dest = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try {
            InputStream in = getContentResolver().openInputStream(getIntent().getData());
            Bitmap source = BitmapFactory.decodeStream(in);
            in.close();
            // For a 4000x3000 image, size is 3000, so the square starts at x 500, y 0 and spans
            // the full height.
            int size = Math.min(source.getWidth(), source.getHeight());
            Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
            OutputStream out = getContentResolver().openOutputStream(dest);
            square.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            // The destination is echoed back so that CropHelper.handleResult can read it from the
            // result intent.
            setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, dest));
        } catch (Exception e) {
            // The exception travels as a Serializable extra, which CropHelper.getError casts back
            // to Throwable.
            setResult(404, new Intent().putExtra("error", e));
        }
        finish();
    }
}
