/*
 * Screen for changing the account phone number: the code view validates the new phone, makes an
 * SMS request for it and starts a countdown on itself, and the confirm button validates phone and
 * code together and submits both to the change-phone request. Each click reads fresh text from the
 * fields.
 */
package com.QZ.mimisend.activities;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.QZ.mimisend.R;
import com.QZ.mimisend.account.AccountActionHandler;
import com.QZ.mimisend.util.CodeCountDownTimer;
import com.QZ.mimisend.util.InputValidator;

public class PhoneChangActivity extends BaseActivity {
    @BindView(R.id.phone_et)
    EditText et_phone;
    @BindView(R.id.code_et)
    EditText et_code;
    @BindView(R.id.code)
    TextView tv_code;
    private String phone;
    private String code;
    AccountActionHandler smsRequest;

    @Override
    public int getLayoutId() {
        return R.layout.activity_phone_chang;
    }

    @Override
    protected void initData() {
        ButterKnife.bind(this);
    }

    @OnClick(R.id.login_btn)
    public void onSure() {
        // Both fields are trimmed, so spaces around the entry are ignored.
        code = et_code.getText().toString().trim();
        phone = et_phone.getText().toString().trim();
        if (InputValidator.validatePhoneAndCode(this, phone, code)){
            // A new handler is made for each submit, replacing the one made for the code request.
            smsRequest = new AccountActionHandler(this, getString(R.string.chang_phone));
            smsRequest.submitPhoneVerify(phone, code);
        }
    }

    @OnClick(R.id.back)
    public void onback(){
        onBackPressed();
    }

    @OnClick(R.id.code)
    public void oncode(){
        phone = et_phone.getText().toString().trim();
        // Uses validateNewPhone, not the validatePhone used on the find screen.
        if (InputValidator.validateNewPhone(this, phone)){
            smsRequest = new AccountActionHandler(this, getString(R.string.duanxin_regist));
            smsRequest.setPhoneNumber(phone);
            // The countdown runs 180000 ms, three minutes, ticking every 1000 ms on tv_code.
            new CodeCountDownTimer(tv_code, 1000 * 60 * 3, 1000).start();
        }
    }
}
