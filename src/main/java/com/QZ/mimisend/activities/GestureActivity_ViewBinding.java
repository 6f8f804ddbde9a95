/*
 * Looks up four required views in the given root and stores them in GestureActivity's fields, and
 * unbind clears them again. The one-argument constructor uses the window's decor view as the root,
 * so it must run after the activity's content view is set. A view that is absent or of the wrong
 * type makes the lookup throw, with the field named in the message.
 */
package com.QZ.mimisend.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.QZ.mimisend.R;
import com.QZ.mimisend.view.CircleImageView;

public class GestureActivity_ViewBinding implements Unbinder {
  private GestureActivity target;

  @UiThread
  public GestureActivity_ViewBinding(GestureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GestureActivity_ViewBinding(GestureActivity target, View source) {
    this.target = target;

    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text, "field 'mTextTitle'", TextView.class);
    target.forgetpwd = Utils.findRequiredViewAsType(source, R.id.text1, "field 'forgetpwd'", TextView.class);
    target.touxiangtv = Utils.findRequiredViewAsType(source, R.id.touxiang, "field 'touxiangtv'", CircleImageView.class);
    target.mGestureContainer = Utils.findRequiredViewAsType(source, R.id.gesture_container, "field 'mGestureContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GestureActivity target = this.target;
    // A second unbind call fails here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextTitle = null;
    target.forgetpwd = null;
    target.touxiangtv = null;
    target.mGestureContainer = null;
  }
}
