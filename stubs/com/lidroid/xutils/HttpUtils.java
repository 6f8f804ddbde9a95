// Stand-in for xUtils 2's HttpUtils: downloads a URL to a file over HttpURLConnection on a
// background thread and reports to the callback on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * download here returns nothing, so a download cannot be cancelled, whereas xUtils 2's download
 * returns an HttpHandler that can cancel it.
 */
public class HttpUtils {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * onLoading comes at most once a second while reading, and once more with the final count.
     * total is -1 when the server sends no length.
     */
    public void download(final String url, final String target, final RequestCallBack<File> callBack) {
        callBack.onStart();
        new Thread() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    if (conn.getResponseCode() >= 300) {
                        throw new IOException("HTTP " + conn.getResponseCode() + " " + conn.getResponseMessage());
                    }
                    long total = conn.getContentLength();
                    long current = 0;
                    long reported = 0;
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(target);
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                        current += n;
                        if (SystemClock.uptimeMillis() - reported >= 1000) {
                            reported = SystemClock.uptimeMillis();
                            loading(callBack, total, current);
                        }
                    }
                    out.close();
                    in.close();
                    loading(callBack, total, current);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<File>(new File(target)));
                        }
                    });
                } catch (final IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(new HttpException(e), e.getMessage());
                        }
                    });
                }
            }
        }.start();
    }

    private void loading(final RequestCallBack<File> callBack, final long total, final long current) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(total, current, false);
            }
        });
    }
}
