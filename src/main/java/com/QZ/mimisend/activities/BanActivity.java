/*
 * BaseActivity calls initView after inflating activity_ban. initView fills the version text from
 * AppUtils.getAppVersionName and hands clicks on that text to InputValidator.checkForUpdate, with
 * this activity as the context. The back view goes through onBackPressed.
 */
package com.QZ.mimisend.activities;

import android.view.View;
import android.widget.TextView;

import com.QZ.mimisend.R;
import com.QZ.mimisend.util.AppUtils;
import com.QZ.mimisend.util.InputValidator;

/**
 * Version screen opened from settings: shows the installed version, and its row runs the update
 * check, which offers the update dialog when the server has a newer version.
 */
public class BanActivity extends BaseActivity {

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.version)).setText(getString(R.string.version_str, AppUtils.getAppVersionName(this)));
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		findViewById(R.id.version).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputValidator.checkForUpdate(BanActivity.this);
			}
		});
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_ban;
	}
}
