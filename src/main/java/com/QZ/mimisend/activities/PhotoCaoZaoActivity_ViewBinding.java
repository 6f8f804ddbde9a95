/*
 * Butter Knife binding for PhotoCaoZaoActivity: title, gridView and back are required, while
 * select, jiami and jiemi are looked up with plain findViewById and wired only if present, since
 * their target methods are @Optional. Each wired view gets a debouncing listener that calls its
 * activity method. Unbind nulls title and gridView, removes the listener from back and from
 * whichever optional views were wired, and throws if called twice.
 */
package com.QZ.mimisend.activities;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.QZ.mimisend.R;

public class PhotoCaoZaoActivity_ViewBinding implements Unbinder {
  private PhotoCaoZaoActivity target;

  private View backView;

  private View selectView;

  private View jiamiView;

  private View jiemiView;

  @UiThread
  public PhotoCaoZaoActivity_ViewBinding(PhotoCaoZaoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoCaoZaoActivity_ViewBinding(final PhotoCaoZaoActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.id_gridView, "field 'gridView'", GridView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onback'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onback();
      }
    });
    // findViewById gives null when the inflated layout lacks the view; then the field stays null
    // and no listener is set.
    view = source.findViewById(R.id.select);
    if (view != null) {
      selectView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSelect();
        }
      });
    }
    view = source.findViewById(R.id.jiami);
    if (view != null) {
      jiamiView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onjiami();
        }
      });
    }
    view = source.findViewById(R.id.jiemi);
    if (view != null) {
      jiemiView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onjiemi();
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoCaoZaoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.gridView = null;

    backView.setOnClickListener(null);
    backView = null;
    // These null checks mirror binding: only views that were found hold a listener to remove.
    if (selectView != null) {
      selectView.setOnClickListener(null);
      selectView = null;
    }
    if (jiamiView != null) {
      jiamiView.setOnClickListener(null);
      jiamiView = null;
    }
    if (jiemiView != null) {
      jiemiView.setOnClickListener(null);
      jiemiView = null;
    }
  }
}
