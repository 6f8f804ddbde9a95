/*
 * Gives every screen one creation path. The translucent status bar is applied first, then the
 * layout from getLayoutId, then four empty hooks in a fixed order. A subclass overrides only the
 * hooks it needs.
 */
package com.QZ.mimisend.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.QZ.mimisend.util.UiHelper;

/**
 * Base of the app's screens. onCreate sets getLayoutId() as the content view, then runs the
 * screen's init hook. Screens name that hook initView, initViews, initData or setupViews, and bind
 * ButterKnife themselves.
 */
public abstract class BaseActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UiHelper.applyTranslucentStatusBar(this);
		setContentView(getLayoutId());
		// The hooks run after setContentView, so findViewById and view binding work inside any of
		// them.
		initView();
		initViews();
		initData();
		setupViews();
	}

	public abstract int getLayoutId();

	protected void initView() {
	}

	protected void initViews() {
	}

	protected void initData() {
	}

	protected void setupViews() {
	}
}
