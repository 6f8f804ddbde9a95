/*
 * Shows the activity_xiayi layout, whose back button calls onBackPressed.
 */
package com.QZ.mimisend.activities;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.QZ.mimisend.R;

public class XiayiActivity extends BaseActivity {
    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_xiayi;
    }

    @OnClick(R.id.back)
    public void onback() {

        onBackPressed();
    }
}
