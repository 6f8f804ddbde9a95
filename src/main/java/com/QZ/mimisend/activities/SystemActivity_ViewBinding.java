/*
 * Wires SystemActivity's six tap targets to their handler methods. The constructor finds each view
 * by id under a root view, keeps a reference to it, and sets a click listener that calls the
 * matching method on the target. unbind reverses this by removing every listener and dropping
 * every reference, and it may run only once per binding.
 */
package com.QZ.mimisend.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.QZ.mimisend.R;

public class SystemActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the binding as already cleared.
     */
    private SystemActivity target;

    private View viewBack;

    private View viewRelate1;

    private View viewRelate2;

    private View viewRelate3;

    private View viewRelate4;

    private View viewRelate5;

    /**
     * Uses the window's decor view as the lookup root, so the activity's layout must already be
     * set when this runs.
     */
    @UiThread
    public SystemActivity_ViewBinding(SystemActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SystemActivity_ViewBinding(final SystemActivity target, View source) {
        this.target = target;

        View view;
        // Utils.findRequiredView throws when source has no view with this id; the text names the
        // missing binding in that error.
        view = Utils.findRequiredView(source, R.id.back, "method 'onback'");
        viewBack = view;
        // DebouncingOnClickListener drops a second tap that arrives before the main thread has
        // handled the first, so a quick double tap does not fire the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onback();
            }
        });
        view = Utils.findRequiredView(source, R.id.relate1, "method 'onsafe'");
        viewRelate1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onsafe();
            }
        });
        view = Utils.findRequiredView(source, R.id.relate2, "method 'onchangpwd'");
        viewRelate2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onchangpwd();
            }
        });
        view = Utils.findRequiredView(source, R.id.relate3, "method 'onBan'");
        viewRelate3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBan();
            }
        });
        view = Utils.findRequiredView(source, R.id.relate4, "method 'onOpinion'");
        viewRelate4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOpinion();
            }
        });
        view = Utils.findRequiredView(source, R.id.relate5, "method 'onexit'");
        viewRelate5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onexit();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind call fails here instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing each listener drops the anonymous class that holds the activity, so these views
        // stop keeping it reachable.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewRelate1.setOnClickListener(null);
        viewRelate1 = null;
        viewRelate2.setOnClickListener(null);
        viewRelate2 = null;
        viewRelate3.setOnClickListener(null);
        viewRelate3 = null;
        viewRelate4.setOnClickListener(null);
        viewRelate4 = null;
        viewRelate5.setOnClickListener(null);
        viewRelate5 = null;
    }
}
