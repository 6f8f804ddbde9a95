/*
 * Wires XiayiActivity's required back view to onback, keeping the view so unbind can detach the
 * listener. The one-argument constructor searches the window's decor view.
 */
package com.QZ.mimisend.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.QZ.mimisend.R;

public class XiayiActivity_ViewBinding implements Unbinder {
    private XiayiActivity target;

    private View backView;

    @UiThread
    public XiayiActivity_ViewBinding(XiayiActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public XiayiActivity_ViewBinding(final XiayiActivity target, View source) {
        this.target = target;

        View view;
        // A missing back view throws here, naming the onback method in the message.
        view = Utils.findRequiredView(source, R.id.back, "method 'onback'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onback();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        XiayiActivity target = this.target;
        // Clearing target makes any second unbind throw instead of touching already-null fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
