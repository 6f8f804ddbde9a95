/*
 * First step of resetting a password by phone: the code view validates the phone, makes an SMS
 * request for it and starts a three-minute countdown, and the login button, once code and phone
 * pass validation, opens SecondPwdActivity with reset set to true plus the phone and code, then
 * finishes this screen. On each resume the two inputs are watched through InputWatcher, whose
 * callback swaps the button background between its valid and invalid drawables.
 */
package com.QZ.mimisend.activities;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.QZ.mimisend.R;
import com.QZ.mimisend.account.AccountActionHandler;
import com.QZ.mimisend.biz.InputWatcher;
import com.QZ.mimisend.biz.ResultCallback;
import com.QZ.mimisend.util.CodeCountDownTimer;
import com.QZ.mimisend.util.InputValidator;

public class PhoneFindActivity extends BaseActivity {
    @BindView(R.id.login_btn)
    Button mLogin;
    @BindView(R.id.phone_et)
    EditText et_phone;
    @BindView(R.id.code_et)
    EditText et_code;
    @BindView(R.id.code)
    TextView tv_code;
    private String phone;
    private String code;
    private AccountActionHandler smsRequest;
    private String savedPhone;
    private String savedCode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_phone_find;
    }

    @Override
    protected void initData() {
        ButterKnife.bind(this);
        // The button starts not clickable; onResume hands it to an InputWatcher.ButtonBinder
        // together with the two fields.
        mLogin.setClickable(false);
    }

    @OnClick(R.id.login_btn)
    public void onNext(){
        code = et_code.getText().toString().trim();
        phone = et_phone.getText().toString().trim();
        // Code is checked before phone, and && stops at the first failure, so only one validator
        // runs when the code is invalid.
        if (InputValidator.validateCode(this, code) && InputValidator.validatePhone(this, phone)){
            startActivity(new Intent(this, SecondPwdActivity.class).putExtra("reset", true)
                    .putExtra("phonenum", phone).putExtra("phonecode", code));
            finish();
        }
    }

    @Override
    protected void onResume() {
        // A new binder and callback are made on every resume; the callback is set through a static
        // InputWatcher method.
        InputWatcher.ButtonBinder binder = new InputWatcher.ButtonBinder(mLogin, null);
        binder.watchInputs(et_phone, et_code);
        binder.watchCheckBox(null);
        InputWatcher.setCallback(new ResultCallback() {
            @Override
            public void onResult(boolean valid) {
                if (valid) {
                    mLogin.setBackground(getResources().getDrawable(R.drawable.radius));
                } else {
                    mLogin.setBackground(getResources().getDrawable(R.mipmap.login_press));
                }
            }
        });
        super.onResume();
    }

    @OnClick(R.id.back)
    public void onback(){
        onBackPressed();
    }

    @OnClick(R.id.code)
    public void oncode(){
        phone = et_phone.getText().toString().trim();
        if (InputValidator.validatePhone(this, phone)){
            smsRequest = new AccountActionHandler(this, getString(R.string.duanxin_find));
            smsRequest.setPhoneNumber(phone);
            new CodeCountDownTimer(tv_code, 1000 * 60 * 3, 1000).start();
        }
    }
}
