/*
 * Binds FileCaoZaoActivity's title and list fields and its click handlers under a root view, and
 * clears them in unbind. title, listview, back and search are required, and a missing one makes
 * the bind throw. select, jiami and jiemi are wired only when found, which matches their @Optional
 * handlers. Clicks pass through DebouncingOnClickListener.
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

public class FileCaoZaoActivity_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind, which makes a repeated unbind throw.
     */
    private FileCaoZaoActivity target;

    /**
     * Kept so unbind can remove the listeners. selectView, jiamiView and jiemiView stay null when
     * their views are absent.
     */
    private View backView;
    private View searchView;
    private View selectView;
    private View jiamiView;
    private View jiemiView;

    @UiThread
    public FileCaoZaoActivity_ViewBinding(FileCaoZaoActivity target) {
        // Searches from the decor view, so any id in the window can match.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FileCaoZaoActivity_ViewBinding(final FileCaoZaoActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing or is not a TextView. The quoted text names the field in the
        // error.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
        view = Utils.findRequiredView(source, R.id.back, "method 'onback'");
        backView = view;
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
        // A missing view is skipped, with no field and no listener, and onSelect is then never
        // reached by a click.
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
        FileCaoZaoActivity target = this.target;
        // Guards against a double unbind.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.title = null;
        target.listView = null;

        // back and search are always bound, so there is no null check. The three optional views
        // are checked first.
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
