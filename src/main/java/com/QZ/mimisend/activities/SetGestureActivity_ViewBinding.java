/*
 * Binds SetGestureActivity's title, lock indicator, tip text and gesture container fields, and
 * routes clicks on back to onback; unbind clears all of them. The four fields and back are
 * required, so a layout lacking any of these ids fails during bind. Clicks go through
 * ButterKnife's DebouncingOnClickListener, which drops rapid repeated clicks.
 */
package com.QZ.mimisend.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.QZ.mimisend.R;
import com.QZ.mimisend.view.LockIndicator;

public class SetGestureActivity_ViewBinding implements Unbinder {
  private SetGestureActivity target;

  /**
   * Kept so unbind can remove the back listener.
   */
  private View viewBack;

  @UiThread
  public SetGestureActivity_ViewBinding(SetGestureActivity target) {
    // Searches the window's decor view when no root is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetGestureActivity_ViewBinding(final SetGestureActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view is of another type; the string
    // names the field in that error.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.mLockIndicator = Utils.findRequiredViewAsType(source, R.id.lock_indicator, "field 'mLockIndicator'", LockIndicator.class);
    target.mTextTip = Utils.findRequiredViewAsType(source, R.id.text_tip, "field 'mTextTip'", TextView.class);
    target.mGestureContainer = Utils.findRequiredViewAsType(source, R.id.gesture_container, "field 'mGestureContainer'", FrameLayout.class);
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
    SetGestureActivity target = this.target;
    // Throws on a second call, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.mLockIndicator = null;
    target.mTextTip = null;
    target.mGestureContainer = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
