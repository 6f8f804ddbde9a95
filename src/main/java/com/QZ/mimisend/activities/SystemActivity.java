/*
 * Settings screen that binds its layout with ButterKnife and sends each row tap to another screen:
 * security, password change, ban list, feedback, plus a logout row. Logout clears the CipherUtil
 * singleton, sets the stored "loginstate" flag to false, and opens LoginActivity with an "index"
 * string extra.
 */
package com.QZ.mimisend.activities;

import android.content.Intent;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.QZ.mimisend.R;
import com.QZ.mimisend.biz.CipherUtil;
import com.QZ.mimisend.util.ConfigStore;

public class SystemActivity extends BaseActivity{

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_system;
    }


    @OnClick(R.id.back)
    public void onback(){
        onBackPressed();
    }
    @OnClick(R.id.relate1)
    public void onsafe(){
        startActivity(new Intent(this, SafeActivity.class));
    }
    @OnClick(R.id.relate2)
    public void onchangpwd(){
        startActivity(new Intent(this, ChangPwdActivity.class));
    }
    @OnClick(R.id.relate3)
    public void onBan(){
        startActivity(new Intent(this,BanActivity.class));
    }
    @OnClick(R.id.relate4)
    public void onOpinion(){
        startActivity(new Intent(this,OpinionActivity.class));
    }
    @OnClick(R.id.relate5)
    public void onexit(){
        // Cipher state is cleared before the flag changes and the screen switches, so
        // LoginActivity starts after that state is gone.
        CipherUtil.getInstance().clear();
        // UserActivity reads this flag in onResume, so once it is false its gated rows send the
        // user to the login path.
        ConfigStore.putBoolean(SystemActivity.this, "loginstate",false);
        Intent intent=new Intent(SystemActivity.this, LoginActivity.class);
        intent.putExtra("index",getString(R.string.index_str));
        startActivity(intent);

    }

}
