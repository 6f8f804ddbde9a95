/*
 * Binds FriendsActivity's QR image view, its card layout, and three click targets. Every binding
 * is required, so a missing id makes the bind throw. unbind clears the two fields and detaches
 * each listener.
 */
package com.QZ.mimisend.activities;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.QZ.mimisend.R;
import com.QZ.mimisend.view.SRelateLayout;

public class FriendsActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind, and a second unbind then throws.
     */
    private FriendsActivity target;

    private View backView;
    private View relateView;
    private View checkPhoneView;

    @UiThread
    public FriendsActivity_ViewBinding(FriendsActivity target) {
        // Looks up ids from the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FriendsActivity_ViewBinding(final FriendsActivity target, View source) {
        this.target = target;

        View view;
        target.qrimg = Utils.findRequiredViewAsType(source, R.id.iv, "field 'qrimg'", ImageView.class);
        target.qrCard = Utils.findRequiredViewAsType(source, R.id.relate1, "field 'qrCard'", SRelateLayout.class);
        view = Utils.findRequiredView(source, R.id.back, "method 'onback'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onback();
            }
        });
        // The relate2 view starts the share, while relate1 is the card that is rendered and
        // shared.
        view = Utils.findRequiredView(source, R.id.relate2, "method 'onrelate'");
        relateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onrelate();
            }
        });
        view = Utils.findRequiredView(source, R.id.check_phone, "method 'oncheck_phone'");
        checkPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.oncheck_phone();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FriendsActivity target = this.target;
        // A repeated unbind throws IllegalStateException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.qrimg = null;
        target.qrCard = null;

        // All three views are bound in the constructor, so no null checks are needed.
        backView.setOnClickListener(null);
        backView = null;
        relateView.setOnClickListener(null);
        relateView = null;
        checkPhoneView.setOnClickListener(null);
        checkPhoneView = null;
    }
}
