/*
 * Binds UserActivity's view fields and click handlers. The avatar and member row are both stored
 * in activity fields and given click listeners. The name and time text views are only stored. The
 * recommend, settings, help and back rows only get listeners. unbind clears the four activity
 * fields, then detaches the six listeners, and throws if it is called a second time.
 */
package com.QZ.mimisend.activities;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.QZ.mimisend.R;
import com.QZ.mimisend.view.CircleImageView;

public class UserActivity_ViewBinding implements Unbinder {
    private UserActivity target;

    private View viewBack;

    private View viewRelate1;

    private View viewRelate2;

    private View viewRelate3;

    private View viewRelate4;

    private View viewTouxiang;

    @UiThread
    public UserActivity_ViewBinding(UserActivity target) {
        // Uses the decor view as the root, so this constructor needs the activity's layout to be
        // set already.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserActivity_ViewBinding(final UserActivity target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the field and the click method; the text names both for the error
        // raised when the id is missing.
        view = Utils.findRequiredView(source, R.id.touxiang, "field 'circleImageView' and method 'ontouxiang'");
        // castView checks that the found view is a CircleImageView and throws, naming the field,
        // when it is not.
        target.circleImageView = Utils.castView(view, R.id.touxiang, "field 'circleImageView'", CircleImageView.class);
        viewTouxiang = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ontouxiang();
            }
        });
        // findRequiredViewAsType does the lookup and the type check together for views that have
        // no click handler.
        target.userName = Utils.findRequiredViewAsType(source, R.id.username, "field 'userName'", TextView.class);
        target.usertime = Utils.findRequiredViewAsType(source, R.id.usetime, "field 'usertime'", TextView.class);
        // Same pattern as the avatar: the member row is both stored in relativeLayout, which
        // initView may hide, and made clickable.
        view = Utils.findRequiredView(source, R.id.relate1, "field 'relativeLayout' and method 'onhuiyuan'");
        target.relativeLayout = Utils.castView(view, R.id.relate1, "field 'relativeLayout'", RelativeLayout.class);
        viewRelate1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onhuiyuan();
            }
        });
        view = Utils.findRequiredView(source, R.id.relate2, "method 'onTui'");
        viewRelate2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTui();
            }
        });
        view = Utils.findRequiredView(source, R.id.relate3, "method 'onsetsys'");
        viewRelate3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onsetsys();
            }
        });
        view = Utils.findRequiredView(source, R.id.relate4, "method 'onhelp'");
        viewRelate4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onhelp();
            }
        });
        view = Utils.findRequiredView(source, R.id.back, "method 'onback'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onback();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy keeps the activity reachable so its fields can still be cleared after
        // this.target is set to null.
        UserActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Leaves the activity's view fields null, so any use of them after unbind fails instead of
        // touching the old views.
        target.circleImageView = null;
        target.userName = null;
        target.usertime = null;
        target.relativeLayout = null;

        // Each listener holds the activity, so removing it drops that reference from the view.
        viewTouxiang.setOnClickListener(null);
        viewTouxiang = null;
        viewRelate1.setOnClickListener(null);
        viewRelate1 = null;
        viewRelate2.setOnClickListener(null);
        viewRelate2 = null;
        viewRelate3.setOnClickListener(null);
        viewRelate3 = null;
        viewRelate4.setOnClickListener(null);
        viewRelate4 = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
