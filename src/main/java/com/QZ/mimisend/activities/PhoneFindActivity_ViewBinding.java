/*
 * Butter Knife binding for PhoneFindActivity: it fills et_phone, et_code, tv_code and mLogin from
 * the source view and gives the code, login_btn and back views debouncing click listeners that
 * call oncode, onNext and onback. Every view here is required, so a missing id throws during
 * binding. Unbind nulls the four fields, removes each listener and drops the stored views; a
 * second call throws.
 */
package com.QZ.mimisend.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.QZ.mimisend.R;

public class PhoneFindActivity_ViewBinding implements Unbinder {
  private PhoneFindActivity target;

  /**
   * The stored click views are held only so unbind can remove their listeners.
   */
  private View codeView;

  private View loginBtnView;

  private View backView;

  @UiThread
  public PhoneFindActivity_ViewBinding(PhoneFindActivity target) {
    // Binds against the decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneFindActivity_ViewBinding(final PhoneFindActivity target, View source) {
    this.target = target;

    View view;
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'et_phone'", EditText.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.code_et, "field 'et_code'", EditText.class);
    // The code view is also a field, so it is found as a View and cast to TextView; castView
    // throws if the view has another type.
    view = Utils.findRequiredView(source, R.id.code, "field 'tv_code' and method 'oncode'");
    target.tv_code = Utils.castView(view, R.id.code, "field 'tv_code'", TextView.class);
    codeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.oncode();
      }
    });
    // login_btn is both the mLogin field and the onNext target, so it is cast to Button.
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'mLogin' and method 'onNext'");
    target.mLogin = Utils.castView(view, R.id.login_btn, "field 'mLogin'", Button.class);
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNext();
      }
    });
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
    PhoneFindActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With target null, any further unbind throws instead of clearing the views twice.
    this.target = null;

    target.et_phone = null;
    target.et_code = null;
    target.tv_code = null;
    target.mLogin = null;

    codeView.setOnClickListener(null);
    codeView = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
