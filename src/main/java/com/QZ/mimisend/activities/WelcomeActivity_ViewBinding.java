/*
 * Binds WelcomeActivity's pager and its relate layout from a root view, attaching onPress to
 * relate. unbind clears both fields and the click listener. It may run only once.
 */
package com.QZ.mimisend.activities;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.QZ.mimisend.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
    private WelcomeActivity target;

    private View relateView;

    @UiThread
    public WelcomeActivity_ViewBinding(WelcomeActivity target) {

        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
        this.target = target;

        // A missing or mistyped viewPager throws here, with the field name in the message.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        View view;
        // relate is both the rela field and the onPress click target, so it is found once and cast
        // to RelativeLayout.
        view = Utils.findRequiredView(source, R.id.relate, "field 'rela' and method 'onPress'");
        target.rela = Utils.castView(view, R.id.relate, "field 'rela'", RelativeLayout.class);
        relateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPress();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WelcomeActivity target = this.target;
        // target is cleared on the first unbind, so a repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.rela = null;

        // Detaching the listener stops a stray click from calling onPress after unbinding.
        relateView.setOnClickListener(null);
        relateView = null;
    }
}
