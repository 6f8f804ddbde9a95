/*
 * Binds SecondPwdActivity's views and clicks. login_btn is both the regist_btn field and the
 * onlogin trigger, tv2 calls onintent, and back calls onback. Seven more views fill the EditText,
 * CheckBox, RelativeLayout and TextView fields. Every lookup goes through the required-view
 * helpers, so a layout missing any of these ids fails at bind time. unbind clears each field and
 * listener, and can run only once.
 */
package com.QZ.mimisend.activities;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.QZ.mimisend.R;

public class SecondPwdActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; while it is null, any further unbind throws.
   */
  private SecondPwdActivity target;

  /**
   * The three clicked views are kept so unbind can detach their listeners.
   */
  private View viewLoginBtn;

  private View viewTv2;

  private View viewBack;

  @UiThread
  public SecondPwdActivity_ViewBinding(SecondPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SecondPwdActivity_ViewBinding(final SecondPwdActivity target, View source) {
    this.target = target;

    View view;
    // login_btn is found once, cast to Button for the field and reused for the click listener; the
    // description string names both uses in any error.
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'regist_btn' and method 'onlogin'");
    target.regist_btn = Utils.castView(view, R.id.login_btn, "field 'regist_btn'", Button.class);
    viewLoginBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onlogin();
      }
    });
    // All fields are set before the constructor returns. This happens inside ButterKnife.bind,
    // which is called at the start of the activity's initView.
    target.password = Utils.findRequiredViewAsType(source, R.id.pwd_et, "field 'password'", EditText.class);
    target.repassword = Utils.findRequiredViewAsType(source, R.id.re_pwd_et, "field 'repassword'", EditText.class);
    target.inviter_et = Utils.findRequiredViewAsType(source, R.id.inviter, "field 'inviter_et'", EditText.class);
    target.chbox = Utils.findRequiredViewAsType(source, R.id.chbox, "field 'chbox'", CheckBox.class);
    target.inviter_Re = Utils.findRequiredViewAsType(source, R.id.relate3, "field 'inviter_Re'", RelativeLayout.class);
    target.xieyi_Re = Utils.findRequiredViewAsType(source, R.id.relate4, "field 'xieyi_Re'", RelativeLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv2, "method 'onintent'");
    viewTv2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onintent();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onback'");
    viewBack = view;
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
    SecondPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated call fails at the check above.
    this.target = null;

    target.regist_btn = null;
    target.password = null;
    target.repassword = null;
    target.inviter_et = null;
    target.chbox = null;
    target.inviter_Re = null;
    target.xieyi_Re = null;
    target.title = null;

    // All three clicked views are required, so none needs a null check here.
    viewLoginBtn.setOnClickListener(null);
    viewLoginBtn = null;
    viewTv2.setOnClickListener(null);
    viewTv2 = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
