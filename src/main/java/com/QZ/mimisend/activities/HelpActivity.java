/*
 * Shows a static help layout whose back control closes the screen through the normal back
 * handling.
 */
package com.QZ.mimisend.activities;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.QZ.mimisend.R;

public class HelpActivity extends BaseActivity {
	@Override
	protected void initView() {
		ButterKnife.bind(this);
	}


	@OnClick(R.id.back)
	public void onback() {
		onBackPressed();
	}


	@Override
	public int getLayoutId() {
		return R.layout.activity_help;
	}

}
