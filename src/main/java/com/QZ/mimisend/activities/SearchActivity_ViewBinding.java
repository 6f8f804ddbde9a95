/*
 * Connects SearchActivity to its views. The constructor fills the three required view fields and
 * installs click listeners that forward to onback, onmifa, onjiami and onjiemi, and unbind undoes
 * both. The back view is required. The search, jiami and jiemi views are looked up with
 * findViewById and wired only when the layout has them, matching the @Optional handlers. Listeners
 * are ButterKnife DebouncingOnClickListener instances, which drop rapid repeated clicks.
 */
package com.QZ.mimisend.activities;

import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.QZ.mimisend.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * Each clicked view is kept so unbind can remove its listener; the optional ones stay null when
   * their view is absent.
   */
  private View viewBack;

  private View viewSearch;

  private View viewJiami;

  private View viewJiemi;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // With no root given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // string names the field in that error.
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'mSearchView'", SearchView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", ListView.class);
    target.fileListView = Utils.findRequiredViewAsType(source, R.id.filelistView, "field 'fileListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onback'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onback();
      }
    });
    // findViewById returns null when this layout lacks the view, and then no listener is set and
    // no reference is kept.
    view = source.findViewById(R.id.search);
    if (view != null) {
      viewSearch = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onmifa();
        }
      });
    }
    view = source.findViewById(R.id.jiami);
    if (view != null) {
      viewJiami = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onjiami();
        }
      });
    }
    view = source.findViewById(R.id.jiemi);
    if (view != null) {
      viewJiemi = view;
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
    SearchActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchView = null;
    target.mListView = null;
    target.fileListView = null;

    // viewBack is always set by the constructor, so it needs no null check; the three optional
    // views do.
    viewBack.setOnClickListener(null);
    viewBack = null;
    if (viewSearch != null) {
      viewSearch.setOnClickListener(null);
      viewSearch = null;
    }
    if (viewJiami != null) {
      viewJiami.setOnClickListener(null);
      viewJiami = null;
    }
    if (viewJiemi != null) {
      viewJiemi.setOnClickListener(null);
      viewJiemi = null;
    }
  }
}
