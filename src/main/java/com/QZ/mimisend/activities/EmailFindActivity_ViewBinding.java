/*
 * Binds EmailFindActivity's email field and sends clicks on back and login to onback and onlogin
 * through debounced listeners, keeping both views so unbind can detach them.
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
 * DESC :邮箱找回密码
 */
public class EmailFindActivity_ViewBinding implements Unbinder {
    private EmailFindActivity target;

    private View backView;

    private View loginView;

    @UiThread
    public EmailFindActivity_ViewBinding(EmailFindActivity target) {
        // Searches the whole decor view, so the activity's content must be set before this
        // constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EmailFindActivity_ViewBinding(final EmailFindActivity target, View source) {
        this.target = target;

        // Throws IllegalStateException naming field 'email_et' if the id is missing or the view is
        // not an EditText.
        target.email_et = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'email_et'", EditText.class);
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
        // The debounced listener ignores a second tap until the first click's reset has run, so a
        // double tap does not start onlogin twice.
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
        EmailFindActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first means a repeated unbind fails at the null check instead of
        // touching views that are already null.
        this.target = null;

        target.email_et = null;

        backView.setOnClickListener(null);
        backView = null;
        loginView.setOnClickListener(null);
        loginView = null;
    }
}
