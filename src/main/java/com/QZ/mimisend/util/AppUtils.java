/*
 * Static helpers shared by the screens: input checks, time and size formatting, device and package
 * queries, file listing and icons, QR bitmaps, VIP gating dialogs, codec setup before a send, and
 * parsing of stored semicolon-separated lists. Most methods stand alone. Those that touch
 * ConfigStore read or write a common set of stored keys: endtime, isvip, registerlog, and the ad
 * and banner keys. saveSendConfig writes static codec state, so it has to come before the
 * encryption it configures.
 */
package com.QZ.mimisend.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Patterns;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.QZ.mimisend.R;
import com.QZ.mimisend.activities.PhotoCaoZaoActivity;
import com.QZ.mimisend.activities.MemberActivity;
import com.QZ.mimisend.bean.FileInfo;
import com.QZ.mimisend.constant.AppConstants;
import com.QZ.mimisend.crypto.EncryptedFileCodec;
import com.QZ.mimisend.view.DialogUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import org.apache.commons.lang3.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AppUtils {
    /**
     * Matched against getFileExtension's result, so entries must be lower case and without the
     * dot.
     */
    static final List<String> IMAGES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    // The extensions DocumentListManager.loadDocuments lists.
    private static final List<String> DOCUMENTS = Arrays.asList("doc", "docx", "xls", "xlsx", "et", "ppt", "pptx",
            "wpp", "xml", "html", "htm", "log", "txt", "wps", "dps");

    public static boolean isBlank(String s) {
        return StringUtils.isBlank(s);
    }

    /**
     * matches() requires the whole string to be an address, so leading or trailing spaces make it
     * fail.
     */
    public static boolean isEmail(String s) {
        return Patterns.EMAIL_ADDRESS.matcher(s).matches();
    }

    /**
     * The empty string fails because + needs at least one character, and characters such as '_' or
     * spaces never pass.
     */
    public static boolean isAlphanumeric(String s) {
        return s.matches("[A-Za-z0-9]+");
    }

    /**
     * Below 8 characters, nothing would remain between the kept first 3 and last 4 characters, so
     * the number is returned unchanged. 13812345678 gives 138****5678.
     */
    public static String maskPhone(String phone) {
        if (phone.length() < 8) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    public static String getCurrentTimeString() {
        // Uses the default time zone and produces the same 14-digit form that parseCompactTime
        // reads back.
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    /**
     * Reads yyyyMMddHHmmss; trailing NULs and spaces of a header field are trimmed. Bad input gives 0.
     */
    public static long parseCompactTime(String time) {
        try {
            // parse reads from the start and ignores trailing text. The default lenient format
            // rolls over out-of-range fields instead of failing. A null argument throws inside the
            // try and also gives 0.
            return new SimpleDateFormat("yyyyMMddHHmmss").parse(time.trim()).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    public static String formatDateTime(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    /**
     * 1536 gives "1.50KB", and 1048576 reaches the MB branch as "1.00MB". %.2f follows the default
     * locale, so the decimal separator can be a comma.
     */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format("%.2fKB", size / 1024.0);
        } else if (size < 1024 * 1024 * 1024) {
            return String.format("%.2fMB", size / 1024.0 / 1024);
        }
        return String.format("%.2fGB", size / 1024.0 / 1024 / 1024);
    }

    public static String getWeekdayName() {
        // Locale.CHINA makes the weekday name Chinese regardless of the device language.
        return new SimpleDateFormat("EEEE", Locale.CHINA).format(new Date());
    }

    /**
     * Whole days, rounded up, from now to an endtime of the form yyyy-MM-dd HH:mm:ss, so an end
     * later today counts as 1. "" or bad input gives 0.
     */
    public static int daysUntil(String endtime) {
        try {
            long end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(endtime).getTime();
            // An end 30 hours ahead gives ceil(1.25) = 2. An end one hour past gives 0, and one 30
            // hours past gives -1, so callers test for > 0.
            return (int) Math.ceil((end - System.currentTimeMillis()) / 86400000.0);
        } catch (Exception e) {
            return 0;
        }
    }

    public static long getDaysToEndTime(Context context) {
        return daysUntil(ConfigStore.getString(context, "endtime"));
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceInfo(Context context) {
        // Built only from android.os.Build fields, in the form manufacturer, model, then the
        // release after "Android".
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string when the app's own package cannot be found.
            return "";
        }
    }

    /**
     * The application meta-data "CHANNEL" (a string value), or "" when there is none.
     */
    public static String getChannel(Context context) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // Bundle.getString with a default also yields "" when CHANNEL holds a non-string value
            // such as a number.
            return metaData == null ? "" : metaData.getString("CHANNEL", "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWeChatInstalled(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    /**
     * "QQ", "QQ轻聊版" or null when neither app is installed.
     */
    public static String getQqAppName(Context context) {
        // The first package is checked first, so its name wins when both packages are installed.
        if (isInstalled(context, "com.tencent.mobileqq")) {
            return "QQ";
        }
        return isInstalled(context, "com.tencent.qqlite") ? "QQ轻聊版" : null;
    }

    public static String readStreamToString(InputStream is) throws IOException {
        // The bytes are decoded with the platform default charset.
        return new String(UserInfoParser.readAll(is));
    }

    /**
     * Folders first, then by name. A missing folder gives an empty list.
     */
    public static List<File> listFilesSorted(Context context, File dir) {
        List<File> files = new ArrayList<>();
        File[] list = dir.listFiles();
        if (list != null) {
            Collections.addAll(files, list);
        }
        // Folders "a" and "B" and the file "A.txt" sort as a, B, A.txt: folders come first, then
        // names ignoring case.
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                if (a.isDirectory() != b.isDirectory()) {
                    return a.isDirectory() ? -1 : 1;
                }
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        return files;
    }

    /**
     * Lower case, without the dot; "" for a name without one. "a.jpg.qz" gives "qz".
     */
    public static String getFileExtension(File file) {
        String name = file.getName();
        int index = name.lastIndexOf('.');
        // A name such as ".nomedia" gives "nomedia", and "name." gives the empty string.
        return index < 0 ? "" : name.substring(index + 1).toLowerCase();
    }

    public static String getPathFromUri(Context context, Uri uri) {
        // file: Uris carry the path directly; any other scheme is resolved by asking its provider
        // for the DATA column.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // The result stays null when the query returns no cursor or the cursor has no row.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }

    public static boolean deleteFile(String path) {
        // Returns false when the file is missing or cannot be removed; a directory is removed only
        // if it is empty.
        return new File(path).delete();
    }

    public static boolean isDocumentFile(String path) {
        // Only the last extension counts, so "a.txt.qz" is not treated as a document.
        return DOCUMENTS.contains(getFileExtension(new File(path)));
    }

    /**
     * Sent files (.qz) get the lock icon, images the picture icon and, when thumb is given, their
     * thumbnail; other files get no type icon.
     */
    public static void setFileIcon(Context context, String pathOrName, ImageView thumb, ImageView icon) {
        String ext = getFileExtension(new File(pathOrName));
        boolean image = IMAGES.contains(ext);
        // Resource id 0 removes any background, so a recycled icon view keeps no earlier type
        // icon.
        icon.setBackgroundResource(ext.equals("qz") ? R.mipmap.lock_one : image ? R.mipmap.defaultpv : 0);
        if (thumb != null) {
            thumb.setVisibility(image ? View.VISIBLE : View.GONE);
            if (image) {
                // Null options make the image loader use its configured default display options.
                loadImage(context, pathOrName, null, thumb);
            }
        }
    }

    /**
     * Draws the view on white, so a transparent background does not turn black in a JPEG.
     */
    public static Bitmap viewToBitmap(View view) {
        // The view must already be laid out; a width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * High error correction, so the code still reads with a logo laid over its centre. Null if the
     * text cannot be encoded.
     */
    public static Bitmap createQrCode(String text, int w, int h) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        try {
            // w and h are pixel sizes; the writer scales the modules and pads with margin to fill
            // the whole matrix.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, w, h, hints);
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Row-major layout: pixel (x, y) sits at y*w + x, so (2, 1) in a 10-wide code
                    // is index 12.
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The logo is scaled to a fifth of the code's width and drawn in its centre on a copy.
     */
    public static Bitmap overlayBitmap(Bitmap qr, Bitmap logo) {
        // A mutable copy is made so it can be drawn on, leaving qr itself unchanged.
        Bitmap result = qr.copy(Bitmap.Config.ARGB_8888, true);
        int w = qr.getWidth();
        int h = qr.getHeight();
        int size = w / 5;
        // For a 500x500 code, size is 100 and the logo fills the rect from 200,200 to 300,300. The
        // null source rect draws the whole logo scaled into it.
        new Canvas(result).drawBitmap(logo, null, new Rect((w - size) / 2, (h - size) / 2, (w + size) / 2, (h + size) / 2), null);
        return result;
    }

    public static void loadImage(Context context, String path, Object options, ImageView imageView) {
        // The plain path is wrapped as a file URI for the loader. options must be a
        // DisplayImageOptions or null, or the cast throws.
        ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(path), imageView, (DisplayImageOptions) options);
    }

    /**
     * Same as PhotoCaoZaoActivity.startGestureOrLogin, which it calls: request code 100 either way.
     */
    public static void openGestureOrLogin(Activity activity, boolean gestureEnabled) {
        PhotoCaoZaoActivity.startGestureOrLogin(activity, gestureEnabled);
    }

    /**
     * VIP is isvip "99" or an endtime still ahead; otherwise the VIP prompt shows and false is returned.
     */
    public static boolean checkVipOrPrompt(Activity activity) {
        // With isvip "99" the end time is never read, because || short-circuits.
        if (ConfigStore.getString(activity, "isvip").equals("99") || getDaysToEndTime(activity) > 0) {
            return true;
        }
        showVipDialog(activity);
        return false;
    }

    public static void showVipDialog(Activity activity) {
        showMemberDialog(activity, R.string.vip_tip);
    }

    public static void showVipDayDialog(Activity activity) {
        showMemberDialog(activity, R.string.vip_day_tip);
    }

    private static void showMemberDialog(Activity activity, int message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.testDialog);
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_update, null);
        builder.setView(view);
        // The dialog is created before the listeners are set so that both buttons can dismiss it.
        AlertDialog dialog = builder.create();
        ((TextView) view.findViewById(R.id.title)).setText(message);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog is dismissed first, then the member screen is opened.
                activity.startActivity(new Intent(activity, MemberActivity.class));
            }
        });
        dialog.show();
    }

    /**
     * Sets the codec state for the next encryptToAppDir/encryptToFileAlt. expiry is epoch ms as a
     * string (stored as yyyyMMddHHmmss) or "0" (stored as it is).
     */
    public static void saveSendConfig(Context context, String cipherKey, short version, short layout, int count, String expiry, String productCode) {
        // Each call replaces the codec's static fields; the token refresh and key digest run last,
        // after every field has been set.
        EncryptedFileCodec.setCipherKey(cipherKey);
        EncryptedFileCodec.setVersion(version);
        EncryptedFileCodec.setLayout(layout);
        EncryptedFileCodec.setMode(count);
        // The creation time is now, in the 14-digit form.
        EncryptedFileCodec.setCreateTimeFormat(getCurrentTimeString());
        // An expiry of "0" is stored as "0". Any other value must parse as a long, or a
        // NumberFormatException reaches the caller.
        EncryptedFileCodec.setModifyTimeFormat(expiry.equals("0") ? expiry
                : new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(Long.parseLong(expiry))));
        EncryptedFileCodec.setProductCode(productCode);
        EncryptedFileCodec.refreshRandomToken();
        EncryptedFileCodec.computeKeyDigest();
    }

    public static void showSendDialog(Activity activity, String path, String key) {
        DialogUtils.showSendImageDialog(activity, path, key);
    }

    /**
     * The list screens' step after a send: the same prompt as showSendDialog for path's .qz.
     */
    public static void shareFile(Activity activity, String path, String key) {
        DialogUtils.showSendImageDialog(activity, path, key);
    }

    /**
     * Shares the key of the sent file as text through a chooser.
     */
    public static void sendFile(Activity activity, String fileNameWithQz, String key) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The text comes from the send_key string resource, with the file name and key as its two
        // format arguments.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.send_key, fileNameWithQz, key));
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.send_key_to)));
    }

    /**
     * adInfo: entries separated by ";", each "position,imageUrl,link". DecryptAD fills ad_address
     * and ad_link; the first three BannerAD entries fill banner_address_1..3 and banner_link_1..3.
     */
    public static void applyAdInfo(Activity activity, String adInfo) {
        int banner = 0;
        for (String entry : adInfo.split(";")) {
            // Limit 3 keeps any further commas inside the link. For "X,img,link;bad", the entry
            // "bad" has fewer than three fields and is skipped.
            String[] fields = entry.split(",", 3);
            if (fields.length < 3) {
                continue;
            }
            // A later decrypt entry overwrites the keys written by an earlier one.
            if (fields[0].equals(AppConstants.AD_DECRYPT)) {
                ConfigStore.putString(activity, "ad_address", fields[1]);
                ConfigStore.putString(activity, "ad_link", fields[2]);
            } else if (fields[0].equals(AppConstants.AD_BANNER) && banner < 3) {
                // Incremented before use, so the stored keys run from 1 to 3.
                banner++;
                ConfigStore.putString(activity, "banner_address_" + banner, fields[1]);
                ConfigStore.putString(activity, "banner_link_" + banner, fields[2]);
            }
        }
    }

    /**
     * registerlog: entries separated by ";", each "phone,content".
     */
    public static List<FileInfo> getRegisterLogs(Context context) {
        List<FileInfo> logs = new ArrayList<>();
        // An empty stored log splits into one empty entry, which has no comma and is skipped, so
        // the list comes back empty.
        for (String entry : ConfigStore.getString(context, "registerlog").split(";")) {
            // Limit 2 keeps commas in the content: "p,a,b" gives "p" and "a,b".
            String[] fields = entry.split(",", 2);
            if (fields.length == 2) {
                logs.add(new FileInfo(fields[0], fields[1]));
            }
        }
        return logs;
    }
}
