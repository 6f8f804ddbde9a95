/*
 * Screen that shows the opinion layout and only returns when its back view is clicked.
 */
package com.QZ.mimisend.activities;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.QZ.mimisend.R;

public class OpinionActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_opinion;
    }

    @Override
    protected void initData() {
        ButterKnife.bind(this);
    }

    @OnClick(R.id.back)
    public void onback() {
        onBackPressed();
    }

}
