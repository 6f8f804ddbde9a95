/*
 * Gathers the app-wide constants that other classes read by name. These cover state and flag
 * codes, count limits, TLS and keystore type names, network timeouts, request and message codes,
 * ad keys, remote endpoints, store pages and the storage folders the app looks in. Literal values
 * are compile-time constants that get copied into the classes that use them, so changing one needs
 * those classes rebuilt. The color and every path are instead computed when this class is first
 * loaded.
 */
package com.QZ.mimisend.constant;

import android.graphics.Color;
import android.os.Environment;

public class AppConstants {

    public static final int STATE_IDLE = 1;
    public static final int STATE_RUNNING = 2;
    public static final int STATE_DONE = 3;

    public static final int LEVEL_MAX = 6;
    public static final int MAX_RETRY_COUNT = 7;
    public static final int MAX_SELECTION_COUNT = 8;
    public static final int PAGE_SIZE = 200;

    // Misc strings / values
    public static final String EMPTY_STRING_VALUE = "";
    public static final String EMPTY_DEFAULT_VALUE = "";

    /**
     * Each ALT name holds exactly the same string as the name above it, so the two can be used
     * interchangeably wherever they are passed.
     */
    public static final String SSL_PROTOCOL = "TLS";
    public static final String CERT_TYPE_X509 = "X509";
    public static final String CERT_TYPE_X509_ALT = "X509";
    public static final String KEYSTORE_TYPE_BKS = "BKS";
    public static final String KEYSTORE_TYPE_BKS_ALT = "BKS";

    // Charset
    public static final String CHARSET_UTF8 = "utf-8";

    /**
     * All three timeouts share one value; the unit is decided by whichever client reads them, not
     * here.
     */
    public static final int TIMEOUT_CONNECT = 100;
    public static final int TIMEOUT_READ = 100;
    public static final int TIMEOUT_WRITE = 100;

    public static final int THREAD_POOL_SIZE = 1;

    public static final int DIALOG_REQUEST_CODE = 233;

    /**
     * FLAG_NONE is zero, so an int flag field left at its Java default already reads as FLAG_NONE.
     */
    public static final int FLAG_NONE = 0;
    public static final int FLAG_SET = 1;
    public static final int FLAG_EXTRA = 2;

    // Server addresses
    public static final String HOST = "www.filevault.example";
    public static final String HOST_URL = "http://www.filevault.example";
    public static final String DOWNLOAD_URL = "http://www.filevault-web.example/index/download";
    public static final String INVITE_URL = "http://www.filevault-web.example/index/invite?phone=";

    // App store pages
    public static final String STORE_URL_MIMIPAI = "http://a.app.qq.com/o/simple.jsp?pkgname=com.QZ.mimipai";
    public static final String STORE_URL_MIMIMAIL = "http://a.app.qq.com/o/simple.jsp?pkgname=com.qizhou.mimimail";
    public static final String STORE_URL_MIMISEND = "http://a.app.qq.com/o/simple.jsp?pkgname=com.QZ.mimisend";

    public static final int RESULT_CODE = 9009;

    // Ad keys
    public static final String AD_DECRYPT = "DecryptAD";
    public static final String AD_LAUNCH = "launchAD";
    public static final String AD_BANNER = "BannerAD";
    public static final String AD_EXPIRED = "ExpiredAD";

    /**
     * Request codes 10 and 11 and DIALOG_REQUEST_CODE 233 are all distinct, so an activity that
     * starts several of these can tell the returned results apart by code.
     */
    public static final int REQUEST_CODE_OPEN = 10;
    public static final int REQUEST_CODE_CHOOSE = 11;
    public static final int MSG_LOADING = 102;
    public static final int MSG_SUCCESS = 103;
    public static final int MSG_FAILURE = 104;

    // Colors
    public static final int TRANSPARENT_COLOR = Color.parseColor("#00000000");

    // Paths and folders
    public static final String EXTERNAL_STORAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * The storage root is captured once at class load, and each folder is that root plus a fixed
     * suffix. Every receive or download folder comes in two forms: one directly under the storage
     * root and one under its Android/data tree.
     */
    public static final String QQ_RECEIVE_PATH = EXTERNAL_STORAGE_PATH + "/tencent/QQfile_recv";
    public static final String QQ_RECEIVE_PATH_ANDROID = EXTERNAL_STORAGE_PATH + "/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv";

    public static final String WECHAT_DOWNLOAD_PATH = EXTERNAL_STORAGE_PATH + "/tencent/MicroMsg/Download";
    public static final String WECHAT_DOWNLOAD_PATH_ANDROID = EXTERNAL_STORAGE_PATH + "/Android/data/com.tencent.mm/MicroMsg/Download";
}
