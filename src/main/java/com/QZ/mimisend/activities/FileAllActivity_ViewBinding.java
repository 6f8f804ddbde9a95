/*
 * Binds FileAllActivity's fields and click handlers to views found under a root view, and undoes
 * the binding in unbind. title, listview, back and search are required, and the bind fails if any
 * is missing. select, jiami and jiemi are looked up with plain findViewById and wired only if
 * found, which matches the @Optional handlers. Every click goes through a
 * DebouncingOnClickListener before it reaches the activity method.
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

public class FileAllActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind, and a second unbind detects this and throws.
     */
    private FileAllActivity target;

    /**
     * The views are kept only so unbind can detach their listeners. The three optional ones may
     * stay null.
     */
    private View backView;
    private View searchView;
    private View selectView;
    private View jiamiView;
    private View jiemiView;

    @UiThread
    public FileAllActivity_ViewBinding(FileAllActivity target) {
        // Uses the window's decor view as the root, so ids are searched across the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FileAllActivity_ViewBinding(final FileAllActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or has the wrong type. The quoted
        // text names the field in that error.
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
        // A null result leaves selectView null and attaches no handler, so the layout may omit
        // this view.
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
        FileAllActivity target = this.target;
        // A second unbind throws IllegalStateException instead of failing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.title = null;
        target.listView = null;

        // back and search are always set by the constructor, so they need no null check. The
        // optional views do.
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
