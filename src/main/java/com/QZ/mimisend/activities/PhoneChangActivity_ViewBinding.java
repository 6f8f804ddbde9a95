/*
 * Butter Knife binding for PhoneChangActivity: it fills the two EditText fields and the tv_code
 * TextView from the source view and puts debouncing click listeners on the code, back and
 * login_btn views, which call oncode, onback and onSure. All of these views are required, so a
 * missing id makes binding throw. Unbind clears the activity's fields, then removes each listener
 * and drops the stored views; calling it twice throws.
 */
package com.QZ.mimisend.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.QZ.mimisend.R;

public class PhoneChangActivity_ViewBinding implements Unbinder {
  private PhoneChangActivity target;

  /**
   * The three stored views exist only so unbind can take off the listeners set on them.
   */
  private View codeView;

  private View backView;

  private View loginBtnView;

  @UiThread
  public PhoneChangActivity_ViewBinding(PhoneChangActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneChangActivity_ViewBinding(final PhoneChangActivity target, View source) {
    this.target = target;

    View view;
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'et_phone'", EditText.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.code_et, "field 'et_code'", EditText.class);
    // The code view is both a field and a click target, so it is found once as a View and then
    // cast to TextView.
    view = Utils.findRequiredView(source, R.id.code, "field 'tv_code' and method 'oncode'");
    target.tv_code = Utils.castView(view, R.id.code, "field 'tv_code'", TextView.class);
    codeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.oncode();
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
    view = Utils.findRequiredView(source, R.id.login_btn, "method 'onSure'");
    loginBtnView = view;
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
    PhoneChangActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the IllegalStateException above.
    this.target = null;

    target.et_phone = null;
    target.et_code = null;
    target.tv_code = null;

    codeView.setOnClickListener(null);
    codeView = null;
    backView.setOnClickListener(null);
    backView = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
  }
}
