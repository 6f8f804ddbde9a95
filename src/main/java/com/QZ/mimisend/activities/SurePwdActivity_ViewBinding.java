/*
 * Binds SurePwdActivity's password field and its back and login_btn clicks, forwarding them to
 * onback and onSure; unbind clears all three. Each view is required, so a missing id fails during
 * bind. unbind may run only once.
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

public class SurePwdActivity_ViewBinding implements Unbinder {
  private SurePwdActivity target;

  private View viewBack;

  private View viewLoginBtn;

  @UiThread
  public SurePwdActivity_ViewBinding(SurePwdActivity target) {
    // With no root given, lookups search the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SurePwdActivity_ViewBinding(final SurePwdActivity target, View source) {
    this.target = target;

    View view;
    // The field name password_et is bound to R.id.re_pwd_et.
    target.password_et = Utils.findRequiredViewAsType(source, R.id.re_pwd_et, "field 'password_et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onback'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onback();
      }
    });
    // login_btn is used only as a click source here; no field is filled from it.
    view = Utils.findRequiredView(source, R.id.login_btn, "method 'onSure'");
    viewLoginBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSure();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SurePwdActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.password_et = null;

    // Both clicked views are required, so their listeners are removed without null checks.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewLoginBtn.setOnClickListener(null);
    viewLoginBtn = null;
  }
}
