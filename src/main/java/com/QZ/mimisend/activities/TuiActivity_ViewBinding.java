/*
 * Connects TuiActivity's back button and two recommendation rows to their handlers. The row
 * listeners pass the tapped view on, so the handlers can anchor a popup to it. unbind removes the
 * three listeners and clears every reference.
 */
package com.QZ.mimisend.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.QZ.mimisend.R;

public class TuiActivity_ViewBinding implements Unbinder {
    private TuiActivity target;

    private View viewBack;

    private View viewRelate1;

    private View viewRelate3;

    /**
     * Looks views up under the window's decor view, so the activity's content must be set first.
     */
    @UiThread
    public TuiActivity_ViewBinding(TuiActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TuiActivity_ViewBinding(final TuiActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the layout has no view with this id; the text names the handler in the error.
        view = Utils.findRequiredView(source, R.id.back, "method 'onback'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onback();
            }
        });
        view = Utils.findRequiredView(source, R.id.relate1, "method 'onmimipai'");
        viewRelate1 = view;
        // The clicked view v is passed through because onmimipai takes a View parameter.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onmimipai(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.relate3, "method 'onmimiyou'");
        viewRelate3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onmimiyou(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // target doubles as the bound/unbound flag; a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Clearing listeners breaks the view-to-activity reference held by each anonymous
        // listener.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewRelate1.setOnClickListener(null);
        viewRelate1 = null;
        viewRelate3.setOnClickListener(null);
        viewRelate3 = null;
    }
}
