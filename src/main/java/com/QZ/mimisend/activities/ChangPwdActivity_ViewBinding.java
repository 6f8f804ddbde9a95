/*
 * Binds ChangPwdActivity's two EditText fields and sends clicks on the back and login views to
 * onback and onlogin through debounced listeners; unbind undoes this once.
 */
package com.QZ.mimisend.activities;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.QZ.mimisend.R;

/**
 * DESC :  修改密码
 */
public class ChangPwdActivity_ViewBinding implements Unbinder {
    private ChangPwdActivity target;

    private View backView;

    private View loginView;

    @UiThread
    public ChangPwdActivity_ViewBinding(ChangPwdActivity target) {
        // Uses the window's decor view as the search root, so the layout must be set before this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChangPwdActivity_ViewBinding(final ChangPwdActivity target, View source) {
        this.target = target;

        // Throws IllegalStateException naming the field if the id is missing or the view is not an
        // EditText.
        target.oldpass = Utils.findRequiredViewAsType(source, R.id.et_old_pwd, "field 'oldpass'", EditText.class);
        target.newpass = Utils.findRequiredViewAsType(source, R.id.et_new_pwd, "field 'newpass'", EditText.class);
        // The back and login views have no field in the activity; they are stored here only so
        // unbind can clear their listeners.
        View view = Utils.findRequiredView(source, R.id.back, "method 'onback'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onback();
            }
        });
        view = Utils.findRequiredView(source, R.id.login, "method 'onlogin'");
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onlogin();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Setting this.target to null first makes any later call to unbind throw at the check
        // above.
        ChangPwdActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.oldpass = null;
        target.newpass = null;

        backView.setOnClickListener(null);
        backView = null;
        loginView.setOnClickListener(null);
        loginView = null;
    }
}
