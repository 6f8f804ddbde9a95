/*
 * Binds RecordAutioActivity's volume icon, record button and time label from a root view, and
 * undoes that binding in unbind. The constructor looks up each view by id, stores it into the
 * activity's field, and attaches a debounced click listener on the back view that calls onback.
 * unbind can succeed only once: it drops the target first, then nulls every bound field and
 * detaches the listener.
 */
package com.QZ.mimisend.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.QZ.mimisend.R;
import com.QZ.mimisend.view.RecordAudioButton;

/**
 * 录音页面的绑定类
 * 负责视图绑定和点击事件处理
 */
public class RecordAutioActivity_ViewBinding implements Unbinder {
  private RecordAutioActivity target;

  private View view1;

  @UiThread
  public RecordAutioActivity_ViewBinding(RecordAutioActivity target) {
    // With no root given, the window's decor view is searched, so the activity's content view has
    // to be in place before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordAutioActivity_ViewBinding(final RecordAutioActivity target, View source) {
    this.target = target;

    target.mIvRcVolume = Utils.findRequiredViewAsType(source, R.id.iv_rc_volume, "field 'mIvRcVolume'", ImageView.class);
    target.recordAudioButton = Utils.findRequiredViewAsType(source, R.id.recordAudioBtn, "field 'recordAudioButton'", RecordAudioButton.class);
    target.times_tv = Utils.findRequiredViewAsType(source, R.id.times, "field 'times_tv'", TextView.class);
    view1 = Utils.findRequiredView(source, R.id.back, "method 'onback'");
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onback();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordAutioActivity target = this.target;
    // A second unbind finds target already null and throws rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvRcVolume = null;
    target.recordAudioButton = null;
    target.times_tv = null;

    view1.setOnClickListener(null);
    view1 = null;
  }
}
