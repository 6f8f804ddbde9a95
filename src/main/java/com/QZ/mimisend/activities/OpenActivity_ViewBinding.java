/*
 * Butter Knife binding for OpenActivity: finds the required TextView with id tv under the source
 * view, the decor view by default, and stores it in the activity's text field. Unbind nulls that
 * field and the target, and throws if called twice.
 */
package com.QZ.mimisend.activities;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.QZ.mimisend.R;

public class OpenActivity_ViewBinding implements Unbinder {
  private OpenActivity target;

  @UiThread
  public OpenActivity_ViewBinding(OpenActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OpenActivity_ViewBinding(OpenActivity target, View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.tv, "field 'text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
  }
}
