/*
 * Binds SafeActivity's switch and title text from a root view, wires debounced clicks on the back
 * view and the setting row, and undoes that binding in unbind. The constructor stores each
 * looked-up view into the activity's field and attaches listeners that call onback and onset.
 * unbind can succeed only once: it drops the target first, then nulls both fields and detaches
 * both listeners.
 */
package com.QZ.mimisend.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.QZ.mimisend.R;

/**
 * 安全设置页面的绑定类
 * 负责视图绑定和点击事件处理
 */
public class SafeActivity_ViewBinding implements Unbinder {
  private SafeActivity target;

  private View view1;

  private View view2;

  @UiThread
  public SafeActivity_ViewBinding(SafeActivity target) {
    // With no root given, the window's decor view is searched, so the activity's content view has
    // to be in place before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SafeActivity_ViewBinding(final SafeActivity target, View source) {
    this.target = target;

    target.checkBox = Utils.findRequiredViewAsType(source, R.id.chbox, "field 'checkBox'", CheckBox.class);
    target.hand = Utils.findRequiredViewAsType(source, R.id.tv_hand, "field 'hand'", TextView.class);
    view1 = Utils.findRequiredView(source, R.id.back, "method 'onback'");
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onback();
      }
    });
    view2 = Utils.findRequiredView(source, R.id.relate2, "method 'onset'");
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onset();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SafeActivity target = this.target;
    // A second unbind finds target already null and throws rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox = null;
    target.hand = null;

    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
  }
}
