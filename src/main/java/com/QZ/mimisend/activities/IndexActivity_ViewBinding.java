/*
 * Connects IndexActivity to its layout: five views are stored in fields, and ten views get
 * debouncing click listeners that forward to the matching handler. user_btn and cri serve as both
 * field and click target, so each is found once and cast to the field type; the rest are
 * click-only and are kept in their own fields so that unbind can detach them. onmifa and onjiami
 * receive the clicked view, which the activity uses as the popup anchor. A missing id or a wrong
 * type throws during construction, naming the field or method.
 */
package com.QZ.mimisend.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.QZ.mimisend.R;
import com.QZ.mimisend.view.AutoPlayViewPager;
import com.QZ.mimisend.view.CircleImageView;
import com.QZ.mimisend.view.GifView;

public class IndexActivity_ViewBinding implements Unbinder {
  private IndexActivity target;

  private View viewUserBtn;

  private View viewCri;

  private View viewMifa;

  private View viewLishiBtn;

  private View viewJiami;

  private View viewTuijian;

  private View viewTuomi;

  private View viewMitake;

  private View viewMitext;

  private View viewMirecord;

  @UiThread
  public IndexActivity_ViewBinding(IndexActivity target) {
    // The decor view is the root, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IndexActivity_ViewBinding(final IndexActivity target, View source) {
    this.target = target;

    View view;
    target.vipday = Utils.findRequiredViewAsType(source, R.id.vipday, "field 'vipday'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_btn, "field 'user_btn' and method 'onUser_btn'");
    // castView checks the found view against Button and throws with the field name if it does not
    // match.
    target.user_btn = Utils.castView(view, R.id.user_btn, "field 'user_btn'", Button.class);
    viewUserBtn = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap on user_btn does not open
    // two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUser_btn();
      }
    });
    // cri is bound to the avatarView field, so tapping the avatar image opens the user screen or
    // the login flow.
    view = Utils.findRequiredView(source, R.id.cri, "field 'avatarView' and method 'oncri'");
    target.avatarView = Utils.castView(view, R.id.cri, "field 'avatarView'", CircleImageView.class);
    viewCri = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.oncri();
      }
    });
    // The pager and the gif view have no handlers and are bound as fields only.
    target.autoViewpager = Utils.findRequiredViewAsType(source, R.id.auto_viewPager, "field 'autoViewpager'", AutoPlayViewPager.class);
    target.gifView = Utils.findRequiredViewAsType(source, R.id.img, "field 'gifView'", GifView.class);
    view = Utils.findRequiredView(source, R.id.mifa, "method 'onmifa'");
    viewMifa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so that the popup can be shown relative to it.
        target.onmifa(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lishi_btn, "method 'onlishi_btn'");
    viewLishiBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onlishi_btn();
      }
    });
    view = Utils.findRequiredView(source, R.id.jiami, "method 'onjiami'");
    viewJiami = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onjiami(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tuijian, "method 'ontuijian'");
    viewTuijian = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ontuijian();
      }
    });
    view = Utils.findRequiredView(source, R.id.tuomi, "method 'ontuomi'");
    viewTuomi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ontuomi();
      }
    });
    view = Utils.findRequiredView(source, R.id.mitake, "method 'onmitake'");
    viewMitake = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onmitake();
      }
    });
    view = Utils.findRequiredView(source, R.id.mitext, "method 'onmiwrite'");
    viewMitext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onmiwrite();
      }
    });
    view = Utils.findRequiredView(source, R.id.mirecord, "method 'onmirecord'");
    viewMirecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onmirecord();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexActivity target = this.target;
    // unbind can be called only once: a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared before the listeners, using the local copy of target because the member
    // was nulled above.
    target.vipday = null;
    target.user_btn = null;
    target.avatarView = null;
    target.autoViewpager = null;
    target.gifView = null;

    // Each stored view loses its listener, so a click after unbind cannot reach the released
    // activity.
    viewUserBtn.setOnClickListener(null);
    viewUserBtn = null;
    viewCri.setOnClickListener(null);
    viewCri = null;
    viewMifa.setOnClickListener(null);
    viewMifa = null;
    viewLishiBtn.setOnClickListener(null);
    viewLishiBtn = null;
    viewJiami.setOnClickListener(null);
    viewJiami = null;
    viewTuijian.setOnClickListener(null);
    viewTuijian = null;
    viewTuomi.setOnClickListener(null);
    viewTuomi = null;
    viewMitake.setOnClickListener(null);
    viewMitake = null;
    viewMitext.setOnClickListener(null);
    viewMitext = null;
    viewMirecord.setOnClickListener(null);
    viewMirecord = null;
  }
}
