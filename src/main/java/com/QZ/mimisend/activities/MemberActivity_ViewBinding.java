/*
 * Binds MemberActivity's expiry TextView and routes clicks on the back button and the three period
 * buttons to its handlers. Each click goes through a DebouncingOnClickListener that suppresses
 * rapid repeats. The one-argument constructor, reached from ButterKnife.bind in initView, searches
 * the window's decor view; unbind reverses everything and may run only once.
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

public class MemberActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which makes a repeated unbind throw.
   */
  private MemberActivity target;

  private View backView;
  private View kaiView;
  private View kai1View;
  private View kai2View;

  @UiThread
  public MemberActivity_ViewBinding(MemberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemberActivity_ViewBinding(final MemberActivity target, View source) {
    this.target = target;

    View view;
    target.qixian = Utils.findRequiredViewAsType(source, R.id.qixian_day, "field 'qixian'", TextView.class);
    // The back view is looked up by id only to attach its click listener; no field of the activity
    // stores it.
    view = Utils.findRequiredView(source, R.id.back, "method 'onback'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onback();
      }
    });
    view = Utils.findRequiredView(source, R.id.kai, "method 'onkai'");
    kaiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The period buttons pass the clicked view on so the payment popup can be anchored to it.
        target.onkai(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.kai1, "method 'onkai1'");
    kai1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onkai1(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.kai2, "method 'onkai2'");
    kai2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onkai2(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qixian = null;

    // Detaching the listeners drops the references from the views back to the activity.
    backView.setOnClickListener(null);
    backView = null;
    kaiView.setOnClickListener(null);
    kaiView = null;
    kai1View.setOnClickListener(null);
    kai1View = null;
    kai2View.setOnClickListener(null);
    kai2View = null;
  }
}
