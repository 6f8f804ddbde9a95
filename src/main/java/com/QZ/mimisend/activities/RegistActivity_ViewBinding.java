/*
 * Binds RegistActivity's two input fields, code label and register button from a root view, wires
 * debounced clicks on the code label, the register button and the back view, and undoes all of it
 * in unbind. The code label and register button are both fields and click targets, so each is
 * looked up once and then cast into its field. unbind can succeed only once: it drops the target
 * first, then nulls the four fields and detaches all three listeners.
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

/**
 * 注册页面的绑定类
 * 负责视图绑定和点击事件处理
 */
public class RegistActivity_ViewBinding implements Unbinder {
  private RegistActivity target;

  private View view1;

  private View view2;

  private View view3;

  @UiThread
  public RegistActivity_ViewBinding(RegistActivity target) {
    // With no root given, the window's decor view is searched, so the activity's content view has
    // to be in place before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegistActivity_ViewBinding(final RegistActivity target, View source) {
    this.target = target;

    target.et_phone = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'et_phone'", EditText.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.code_et, "field 'et_code'", EditText.class);
    // One lookup serves both the tv_code field and the oncode click, and the description names
    // both for the error message.
    view1 = Utils.findRequiredView(source, R.id.code, "field 'tv_code' and method 'oncode'");
    target.tv_code = Utils.castView(view1, R.id.code, "field 'tv_code'", TextView.class);
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.oncode();
      }
    });
    view2 = Utils.findRequiredView(source, R.id.login_btn, "field 'regist_btn' and method 'onlogin'");
    // The same view is cast to Button for the field while the raw view keeps the listener.
    target.regist_btn = Utils.castView(view2, R.id.login_btn, "field 'regist_btn'", Button.class);
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onlogin();
      }
    });
    view3 = Utils.findRequiredView(source, R.id.back, "method 'onback'");
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onback();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegistActivity target = this.target;
    // A second unbind finds target already null and throws rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_phone = null;
    target.et_code = null;
    target.tv_code = null;
    target.regist_btn = null;

    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
  }
}
