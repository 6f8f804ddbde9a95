/*
 * Binds VideoCaoZaoActivity's title, list view and click handlers from a root view, and undoes
 * that in unbind. title, listview, back and search are looked up through ButterKnife's
 * required-view helpers, which throw if the view is missing. select, jiami and jiemi are looked up
 * with findViewById and wired only when present, so either of the activity's two layouts binds.
 * Each clickable view is kept in a field so unbind can detach its listener.
 */
package com.QZ.mimisend.activities;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.QZ.mimisend.R;

public class VideoCaoZaoActivity_ViewBinding implements Unbinder {
    private VideoCaoZaoActivity target;

    private View backView;
    private View jiamiView;
    private View searchView;
    private View selectView;
    private View jiemiView;

    @UiThread
    public VideoCaoZaoActivity_ViewBinding(VideoCaoZaoActivity target) {
        // With only the activity given, the window's decor view is the root searched for every id.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VideoCaoZaoActivity_ViewBinding(final VideoCaoZaoActivity target, View source) {
        this.target = target;

        // The description string only names the field in the error thrown when the view is absent
        // or of the wrong type.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.back, "method 'onback'");
        backView = view;
        // ButterKnife's debouncing listener drops repeat clicks that arrive before the previous
        // one has been handled, so a double tap calls onback once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onback();
            }
        });
        view = Utils.findRequiredView(source, R.id.search, "method 'onsearch'");
        searchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onsearch();
            }
        });
        // The optional views use a plain lookup; a null result leaves the field null and the
        // handler unbound.
        view = source.findViewById(R.id.select);
        if (view != null) {
            selectView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onSelect();
                }
            });
        }
        view = source.findViewById(R.id.jiami);
        if (view != null) {
            jiamiView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onjiami();
                }
            });
        }
        view = source.findViewById(R.id.jiemi);
        if (view != null) {
            jiemiView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onjiemi();
                }
            });
        }
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoCaoZaoActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.listView = null;

        // back and search are always set by the constructor, so they are cleared without checks;
        // the optional views need the null checks below.
        backView.setOnClickListener(null);
        backView = null;
        searchView.setOnClickListener(null);
        searchView = null;
        if (selectView != null) {
            selectView.setOnClickListener(null);
            selectView = null;
        }
        if (jiamiView != null) {
            jiamiView.setOnClickListener(null);
            jiamiView = null;
        }
        if (jiemiView != null) {
            jiemiView.setOnClickListener(null);
            jiemiView = null;
        }
    }
}
