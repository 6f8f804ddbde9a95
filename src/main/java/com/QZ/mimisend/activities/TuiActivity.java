/*
 * Recommendation screen with two rows, each sharing a link to another app. A row handler first
 * writes the share data into ConfigStore under "filelink", "title", "title_str" and "icons_path".
 * It then builds a new AccountActionHandler and shows its share popup anchored to the tapped view,
 * so the stored values are in place before showSharePopup runs.
 */
package com.QZ.mimisend.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.QZ.mimisend.R;
import com.QZ.mimisend.account.AccountActionHandler;
import com.QZ.mimisend.util.ConfigStore;
import com.QZ.mimisend.util.FileUtils;

public class TuiActivity extends BaseActivity{

    /**
     * Replaced on every row tap; only the most recent handler is kept.
     */
    AccountActionHandler shareHandler;
    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tui;
    }

    @OnClick(R.id.back)
    public void onback(){
        onBackPressed();
    }

    @OnClick(R.id.relate1)
    public void onmimipai(View view){
        ConfigStore.putString(TuiActivity.this,"filelink","http://a.app.qq.com/o/simple.jsp?pkgname=com.example.mimipai");
        ConfigStore.putString(TuiActivity.this,"title",getString(R.string.mimipai));
        ConfigStore.putString(TuiActivity.this,"title_str",getString(R.string.mimipai_txt));
        ConfigStore.putString(TuiActivity.this,"filelink","http://a.app.qq.com/o/simple.jsp?pkgname=com.example.mimipai");
        // The icon file name is appended directly to the string returned for save mode 6, with no
        // separator added here.
        ConfigStore.putString(TuiActivity.this,"icons_path", FileUtils.getSaveDirectory(this, 6, "", "") + "pai_icons.png");
        shareHandler = new AccountActionHandler(this, getString(R.string.tuijian_str));
        shareHandler.showSharePopup(view);
    }

    @OnClick(R.id.relate3)
    public void onmimiyou(View view){
        // Writes the same key set as onmimipai, so the row tapped last decides what the popup
        // shares.
        ConfigStore.putString(TuiActivity.this,"filelink","http://a.app.qq.com/o/simple.jsp?pkgname=com.example.mimimail");
        ConfigStore.putString(TuiActivity.this,"title",getString(R.string.mimiyou));
        ConfigStore.putString(TuiActivity.this,"title_str",getString(R.string.mimiyou_txt));
        ConfigStore.putString(TuiActivity.this,"icons_path", FileUtils.getSaveDirectory(this, 6, "", "") + "you_icons.png");
        shareHandler = new AccountActionHandler(this, getString(R.string.tuijian_str));
        shareHandler.showSharePopup(view);
    }

}
