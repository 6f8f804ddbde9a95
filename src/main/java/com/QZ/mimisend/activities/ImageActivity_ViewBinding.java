/*
 * Finds ImageActivity's image view and root layout in the given view tree and assigns them to the
 * activity's fields; unbind sets both back to null. Both views are required, so a missing id or a
 * wrong type throws during construction with the field named in the message. A second unbind call
 * throws as well.
 */
package com.QZ.mimisend.activities;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.QZ.mimisend.R;
import com.QZ.mimisend.view.MatrixImageView;

public class ImageActivity_ViewBinding implements Unbinder {
  private ImageActivity target;

  @UiThread
  public ImageActivity_ViewBinding(ImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageActivity_ViewBinding(ImageActivity target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", MatrixImageView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.mainlayout, "field 'relativeLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.relativeLayout = null;
  }
}
