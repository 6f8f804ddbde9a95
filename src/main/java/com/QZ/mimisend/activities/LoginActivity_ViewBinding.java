/*
 * Connects LoginActivity's annotated fields to views found under a root view and routes clicks on
 * four of them to the activity's handlers. ButterKnife.bind(this) in LoginActivity.initView
 * reaches the first constructor, which uses the window's decor view as the root. Each required
 * lookup throws an exception naming the field or method when the id is missing or the view has the
 * wrong type. The view references kept here exist only so that unbind can detach the listeners
 * later.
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

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target means unbinding has already happened.
   */
  private LoginActivity target;

  private View registView;
  private View gestureView;
  private View forgetView;
  private View loginView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.regist, "field 'regist' and method 'onRegist'");
    target.regist = Utils.castView(view, R.id.regist, "field 'regist'", TextView.class);
    registView = view;
    // DebouncingOnClickListener drops a click that arrives while a previous one is still pending,
    // which guards against a fast double tap starting RegistActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegist();
      }
    });
    view = Utils.findRequiredView(source, R.id.gesture_login, "field 'gesture' and method 'onGesture_login'");
    target.gesture = Utils.castView(view, R.id.gesture_login, "field 'gesture'", TextView.class);
    gestureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGesture_login();
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_pwd, "field 'forget' and method 'onForget_pwd'");
    target.forget = Utils.castView(view, R.id.forget_pwd, "field 'forget'", TextView.class);
    forgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Only this handler receives the clicked view, because onForget_pwd anchors its popup to
        // it.
        target.onForget_pwd(p0);
      }
    });
    // The account and password fields get no listener here; InputWatcher, attached in the
    // activity's onResume, observes them instead.
    target.account = Utils.findRequiredViewAsType(source, R.id.account, "field 'account'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.pwd, "field 'password'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login, "field 'mLogin' and method 'onLogin'");
    target.mLogin = Utils.castView(view, R.id.login, "field 'mLogin'", Button.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.regist = null;
    target.gesture = null;
    target.forget = null;
    target.account = null;
    target.password = null;
    target.mLogin = null;

    // Listeners are removed so the views no longer hold references back to the activity.
    registView.setOnClickListener(null);
    registView = null;
    gestureView.setOnClickListener(null);
    gestureView = null;
    forgetView.setOnClickListener(null);
    forgetView = null;
    loginView.setOnClickListener(null);
    loginView = null;
  }
}
