/*
 * Grows the adapter's own list object in place from a copy of its full contents, and always hands
 * that same object to the listener. A load needs an idle scroll with the last row visible, and it
 * stops once the shown list is as long as the copy. setOnLoadDataListener must be called before
 * any scrolling, since a load calls the listener it sets.
 */
package com.QZ.mimisend.biz;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;

import com.QZ.mimisend.bean.FileInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages a list 15 entries at a time. The list given is the one the adapter shows: it is cut to
 * its first page, and each time the list is scrolled to its bottom the footer shows while the
 * next page of the full list is appended to it and handed to the OnLoadDataListener.
 */
public class EndlessScrollListener implements AbsListView.OnScrollListener {
    private static final int PAGE_SIZE = 15;
    private View footer;
    private List<FileInfo> list;
    private List<FileInfo> all;
    private OnLoadDataListener listener;

    /** pageCount is not needed: the full list itself tells when the last page is shown. */
    public EndlessScrollListener(Activity activity, View footer, List<FileInfo> list, int pageCount) {
        this.footer = footer;
        this.list = list;
        // Copied before the list is cut, so later pages still come from here.
        all = new ArrayList<>(list);
    }

    /** Cuts the list to its first page and hands it on at once, so the adapter shows that page. */
    public void setOnLoadDataListener(OnLoadDataListener listener) {
        this.listener = listener;
        list.subList(PAGE_SIZE, list.size()).clear();
        listener.onLoadData(list);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1
                && list.size() < all.size()) {
            footer.setVisibility(View.VISIBLE);
            // The append runs in a posted task after this callback returns, with the footer
            // already set visible.
            view.post(new Runnable() {
                @Override
                public void run() {
                    // With 40 entries, 15 grows to 30; then Math.min caps the end at 40, so the
                    // last page adds 10, and list.size() equal to all.size() stops further loads.
                    list.addAll(all.subList(list.size(), Math.min(list.size() + PAGE_SIZE, all.size())));
                    footer.setVisibility(View.GONE);
                    listener.onLoadData(list);
                }
            });
        }
    }

    public interface OnLoadDataListener {
        void onLoadData(List<FileInfo> list);
    }
}
