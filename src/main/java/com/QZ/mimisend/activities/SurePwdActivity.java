package com.QZ.mimisend.activities;

import android.content.Intent;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.QZ.mimisend.R;
import com.QZ.mimisend.util.InputValidator;

public class SurePwdActivity extends BaseActivity {

    @BindView(R.id.re_pwd_et) EditText password_et;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sure_pwd;
    }

    @Override
    protected void initView(){
        ButterKnife.bind(SurePwdActivity.this);
    }

    /**
     * The text from re_pwd_et goes to validateStoredPassword. Only when it passes does
     * PhoneChangActivity open; this screen then finishes, so back does not return to it.
     */
    @OnClick(R.id.login_btn)
    public void onSure() {
        String password = password_et.getText().toString().trim();
        if (InputValidator.validateStoredPassword(SurePwdActivity.this, password)) {
            startActivity(new Intent(SurePwdActivity.this, PhoneChangActivity.class));
            finish();
        }
    }

    @OnClick(R.id.back)
    public void onback() {
        onBackPressed();
    }

}
