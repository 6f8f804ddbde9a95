/*
 * Binds MiTextActivity's text field and its layout, and wires the submit and back buttons to
 * onsubmit and onback. Both buttons use a DebouncingOnClickListener, which ignores rapid repeat
 * clicks. The decor-view constructor is the one that ButterKnife.bind in initView uses.
 */
package com.QZ.mimisend.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.QZ.mimisend.R;

public class MiTextActivity_ViewBinding implements Unbinder {
  private MiTextActivity target;

  private View submitView;
  private View backView;

  @UiThread
  public MiTextActivity_ViewBinding(MiTextActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MiTextActivity_ViewBinding(final MiTextActivity target, View source) {
    this.target = target;

    View view;
    // The layout is bound here, but the activity renders only the EditText into the saved image.
    target.textLayout = Utils.findRequiredViewAsType(source, R.id.relate_text, "field 'textLayout'", RelativeLayout.class);
    target.mitext = Utils.findRequiredViewAsType(source, R.id.et_mi, "field 'mitext'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit, "method 'onsubmit'");
    submitView = view;
    // Debouncing matters here because each onsubmit can write a file and open a dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onsubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onback'");
    backView = view;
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
    MiTextActivity target = this.target;
    // Unbinding twice throws because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textLayout = null;
    target.mitext = null;

    // Removing the listeners breaks the references from the views back to the activity.
    submitView.setOnClickListener(null);
    submitView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
