/*
 * Binds three HistoryActivity views and attaches click handlers to select and back, which call
 * onselect and onback. Each of those two views is found once, cast to the field's type, then given
 * a debouncing listener; the cast message names the field, so a wrong view type reports which
 * field failed. unbind nulls the fields first, then removes both listeners, and can run only once.
 */
package com.QZ.mimisend.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.QZ.mimisend.R;

/**
 * Binds select, listView and mback. select and back also get click handlers, so their views are
 * kept for unbind.
 */
public class HistoryActivity_ViewBinding implements Unbinder {
  private HistoryActivity target;

  private View viewSelect;

  private View viewBack;

  @UiThread
  public HistoryActivity_ViewBinding(HistoryActivity target) {
    // Uses the window decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryActivity_ViewBinding(final HistoryActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.select, "field 'select' and method 'onselect'");
    target.select = Utils.castView(view, R.id.select, "field 'select'", TextView.class);
    viewSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onselect();
      }
    });
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'mback' and method 'onback'");
    target.mback = Utils.castView(view, R.id.back, "field 'mback'", Button.class);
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
    HistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.select = null;
    target.listView = null;
    target.mback = null;

    // These views are held in their own fields because the activity's references were already
    // nulled above.
    viewSelect.setOnClickListener(null);
    viewSelect = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
