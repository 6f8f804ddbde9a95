/*
 * Binds a CameraActivity to its layout using ButterKnife. The constructor looks up nine views by
 * id and stores them in the activity's fields. It gives four of them debounced click listeners
 * that call the activity's handlers, and keeps those four here so the listeners can be removed
 * later. unbind may run at most once; it clears every field and listener that was set.
 */
package com.QZ.mimisend.activities;

import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.QZ.mimisend.R;
import com.QZ.mimisend.view.CameraImageView;
import com.QZ.mimisend.view.CameraView;
import com.QZ.mimisend.view.LinerProgressBar;

public class CameraActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind runs; a null value means the bindings have already been
     * cleared.
     */
    private CameraActivity target;

    private View closeView;

    private View choiceView;

    private View facingView;

    private View flashView;

    /**
     * Searches the whole window's decor view, so the activity's content view must already be set,
     * or the required lookups fail.
     */
    @UiThread
    public CameraActivity_ViewBinding(CameraActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CameraActivity_ViewBinding(final CameraActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException, with the quoted description in the
        // message, if the id is absent or the view has a different type, so a layout missing any
        // of these ids fails here.
        target.mTextureView = Utils.findRequiredViewAsType(source, R.id.mTextureView, "field 'mTextureView'", TextureView.class);
        target.mCameraView = Utils.findRequiredViewAsType(source, R.id.mCameraView, "field 'mCameraView'", CameraView.class);
        target.rl_camera = Utils.findRequiredViewAsType(source, R.id.rl_camera, "field 'rl_camera'", RelativeLayout.class);
        // The view is looked up once and used three ways: cast for the activity's field, kept in
        // closeView for unbind, and given a click listener.
        View view = Utils.findRequiredView(source, R.id.iv_close, "field 'iv_close' and method 'on_iv_close'");
        target.iv_close = Utils.castView(view, R.id.iv_close, "field 'iv_close'", ImageView.class);
        closeView = view;
        // DebouncingOnClickListener ignores a click that arrives before the previous click's reset
        // has run on the main thread, so a quick double tap calls on_iv_close only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.on_iv_close();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_choice, "field 'iv_choice' and method 'on_iv_choice'");
        target.iv_choice = Utils.castView(view, R.id.iv_choice, "field 'iv_choice'", ImageView.class);
        choiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.on_iv_choice();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_facing, "field 'iv_facing' and method 'on_iv_face'");
        target.iv_facing = Utils.castView(view, R.id.iv_facing, "field 'iv_facing'", ImageView.class);
        facingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.on_iv_face();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_flash, "field 'tv_flash' and method 'on_tv_flash'");
        target.tv_flash = Utils.castView(view, R.id.tv_flash, "field 'tv_flash'", TextView.class);
        flashView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.on_tv_flash();
            }
        });
        // The field cimg is bound to the view with id take; the field name and the id differ.
        target.cimg = Utils.findRequiredViewAsType(source, R.id.take, "field 'cimg'", CameraImageView.class);
        target.linerProgressBar = Utils.findRequiredViewAsType(source, R.id.linerbar, "field 'linerProgressBar'", LinerProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // this.target is set to null before anything else is cleared, so a second call to unbind
        // hits the check and throws.
        CameraActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTextureView = null;
        target.mCameraView = null;
        target.rl_camera = null;
        target.iv_close = null;
        target.iv_choice = null;
        target.iv_facing = null;
        target.tv_flash = null;
        target.cimg = null;
        target.linerProgressBar = null;

        // Removing the listeners drops the anonymous classes' references to the activity, so these
        // views no longer keep it reachable.
        closeView.setOnClickListener(null);
        closeView = null;
        choiceView.setOnClickListener(null);
        choiceView = null;
        facingView.setOnClickListener(null);
        facingView = null;
        flashView.setOnClickListener(null);
        flashView = null;
    }
}
