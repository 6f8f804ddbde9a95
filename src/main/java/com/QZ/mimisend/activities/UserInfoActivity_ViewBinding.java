/*
 * Connects UserInfoActivity's views and click handlers for ButterKnife. The constructor finds each
 * required view under the given root, assigns the six view fields on the target, and attaches
 * debounced click listeners that call the matching @OnClick methods. Each clickable view is kept
 * in a field so that unbind can detach its listener and clear both the target's references and its
 * own. A missing id makes the lookup throw, so the layout must be set before construction.
 */
package com.QZ.mimisend.activities;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.QZ.mimisend.R;
import com.QZ.mimisend.view.CircleImageView;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  private View touxiangView;

  private View backView;

  private View changeNameView;

  private View changeSexView;

  private View changeDateView;

  private View changeEmailView;

  private View surePwdView;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // The window's decor view is used as the root, so lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // touxiang is both a bound field and a click source, so it is first found as a plain View,
    // stored in touxiangView and then cast. The description strings are used only in error
    // messages.
    view = Utils.findRequiredView(source, R.id.touxiang, "field 'touxiang' and method 'ontouxiang'");
    target.touxiang = Utils.castView(view, R.id.touxiang, "field 'touxiang'", CircleImageView.class);
    touxiangView = view;
    // The debouncing listener ignores further clicks until the pending one has been handled, so a
    // rapid double tap runs ontouxiang once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ontouxiang();
      }
    });
    target.birth_tv = Utils.findRequiredViewAsType(source, R.id.birth, "field 'birth_tv'", TextView.class);
    target.phone_tv = Utils.findRequiredViewAsType(source, R.id.phone_bang, "field 'phone_tv'", TextView.class);
    target.username_tv = Utils.findRequiredViewAsType(source, R.id.name, "field 'username_tv'", TextView.class);
    target.email_tv = Utils.findRequiredViewAsType(source, R.id.email_bang, "field 'email_tv'", TextView.class);
    target.gender_tv = Utils.findRequiredViewAsType(source, R.id.gender, "field 'gender_tv'", TextView.class);
    // Views bound only for a method get no target field. They are still stored here so that unbind
    // can remove their listeners.
    view = Utils.findRequiredView(source, R.id.back, "method 'onback'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onback();
      }
    });
    view = Utils.findRequiredView(source, R.id.relate3, "method 'changeSex'");
    changeSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeSex();
      }
    });
    view = Utils.findRequiredView(source, R.id.relate2, "method 'changeName'");
    changeNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeName();
      }
    });
    view = Utils.findRequiredView(source, R.id.relate4, "method 'changdate'");
    changeDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changdate();
      }
    });
    view = Utils.findRequiredView(source, R.id.relate6, "method 'changeEmail'");
    changeEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeEmail();
      }
    });
    view = Utils.findRequiredView(source, R.id.relate5, "method 'onSurepwd'");
    surePwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSurepwd();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    // A second unbind fails fast. target is cleared before anything else so that this check holds
    // afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.touxiang = null;
    target.birth_tv = null;
    target.phone_tv = null;
    target.username_tv = null;
    target.email_tv = null;
    target.gender_tv = null;

    // Clearing each listener stops the views from calling back into an activity whose bound fields
    // are now null.
    touxiangView.setOnClickListener(null);
    touxiangView = null;
    backView.setOnClickListener(null);
    backView = null;
    changeSexView.setOnClickListener(null);
    changeSexView = null;
    changeNameView.setOnClickListener(null);
    changeNameView = null;
    changeDateView.setOnClickListener(null);
    changeDateView = null;
    changeEmailView.setOnClickListener(null);
    changeEmailView = null;
    surePwdView.setOnClickListener(null);
    surePwdView = null;
  }
}
