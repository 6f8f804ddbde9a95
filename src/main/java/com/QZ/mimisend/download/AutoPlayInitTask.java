/*
 * Defers banner setup of an AutoPlayViewPager to the UI thread through the AsyncTask lifecycle.
 * doInBackground does no work, so onPostExecute runs almost at once: it loads banners, initializes
 * the view, attaches a click listener and starts auto-play. A clicked page's URL is handed to
 * whatever activity handles ACTION_VIEW for it.
 */
package com.QZ.mimisend.download;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.QZ.mimisend.bean.OnPageItemClickListener;
import com.QZ.mimisend.view.AutoPlayViewPager;

public class AutoPlayInitTask extends AsyncTask<Void, Void, Void> {

    private Activity activity;
    private AutoPlayViewPager viewPager;

    public AutoPlayInitTask(Activity activity, AutoPlayViewPager viewPager) {
       this.activity=activity;
       this.viewPager=viewPager;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        viewPager.loadBanners().initView();
        viewPager.setOnPageItemClickListener(itemClickListener);
        viewPager.startAutoPlay();
    }

    private OnPageItemClickListener itemClickListener = new OnPageItemClickListener() {
        @Override
        public void onPageItemClick(int index, String url) {
            Log.d("TAG", url);
            // A null or empty URL does nothing on click; for any other URL, startActivity throws
            // ActivityNotFoundException if no app can view it.
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                activity.startActivity(intent);
            }
        }
    };

    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }
}
