/*
 * Binds QueryActivity's list view, four text views and its back button from a root view, and
 * undoes that binding in unbind. The constructor looks up each view by id, stores it into the
 * activity's field, and attaches a debounced click listener on the back view that calls onback.
 * unbind can succeed only once: it drops the target first, then nulls every bound field and
 * detaches the listener so the view no longer holds the activity.
 */
package com.QZ.mimisend.activities;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.QZ.mimisend.R;

/**
 * 查询结果页面的绑定类
 * 负责视图绑定和点击事件处理
 */
public class QueryActivity_ViewBinding implements Unbinder {
  private QueryActivity target;

  private View view1;

  @UiThread
  public QueryActivity_ViewBinding(QueryActivity target) {
    // With no root given, the window's decor view is searched, so the activity's content view has
    // to be in place before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QueryActivity_ViewBinding(final QueryActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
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
    QueryActivity target = this.target;
    // A second unbind finds target already null and throws rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.text = null;

    view1.setOnClickListener(null);
    view1 = null;
  }
}
