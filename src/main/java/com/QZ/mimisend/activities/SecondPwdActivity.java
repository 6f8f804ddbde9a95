/*
 * The second step of registration or password reset. It takes the phone number and code passed in
 * the intent and asks for a new password twice. The reset extra decides the mode. Reset hides the
 * inviter and agreement rows and relabels the screen. Registration also reads an inviter code and
 * the device id and requires the agreement box. On each resume an InputWatcher binder watches both
 * password fields, and a callback swaps the button background according to validity. The submit
 * handler validates with InputValidator, encodes the password with PasswordEncoder and passes it
 * to a new AccountActionHandler.
 */
package com.QZ.mimisend.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.QZ.mimisend.R;
import com.QZ.mimisend.account.AccountActionHandler;
import com.QZ.mimisend.biz.InputWatcher;
import com.QZ.mimisend.biz.ResultCallback;
import com.QZ.mimisend.util.AppUtils;
import com.QZ.mimisend.util.InputValidator;
import com.QZ.mimisend.util.PasswordEncoder;

public class SecondPwdActivity extends BaseActivity{

    @BindView(R.id.pwd_et) EditText password;
    @BindView(R.id.re_pwd_et) EditText repassword;
    @BindView(R.id.inviter) EditText inviter_et;
    @BindView(R.id.chbox) CheckBox chbox;
    @BindView(R.id.login_btn) Button regist_btn;
    @BindView(R.id.relate3) RelativeLayout inviter_Re;
    @BindView(R.id.relate4) RelativeLayout xieyi_Re;

    @BindView(R.id.title) TextView title;

    /**
     * phoneCode and phoneNum come from intent extras and are null if those extras are absent; they
     * are passed on unchanged to the validator and the handler.
     */
    private String inviterCode, newPassword, confirmPassword, phoneCode, phoneNum;
    private boolean isReset = false;

    private AccountActionHandler registService;

    @Override
    public int getLayoutId() {
        return R.layout.activity_second_pwd;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // Set unclickable before any input; onResume then hands the button to an InputWatcher
        // binder.
        regist_btn.setClickable(false); // 按钮不可点击

        Intent intent = getIntent();
        isReset = intent.getBooleanExtra("reset", false);
        phoneNum = intent.getStringExtra("phonenum");
        phoneCode = intent.getStringExtra("phonecode");

        if (isReset) {
            inviter_Re.setVisibility(View.GONE);
            xieyi_Re.setVisibility(View.GONE);

            title.setText("重置密码");
            regist_btn.setText("重置");
        }
    }

    @Override
    protected void onResume(){
        // A new binder is made on every resume. The agreement box is not given to it, and onlogin
        // checks chbox itself at submit.
        InputWatcher.ButtonBinder binder = new InputWatcher.ButtonBinder(regist_btn, getString(R.string.regist));
        binder.watchInputs(password, repassword);
        binder.watchCheckBox(null);
        // setCallback is called on InputWatcher itself, not on the binder. The callback picks the
        // radius drawable when valid and login_press otherwise.
        InputWatcher.setCallback(new ResultCallback() {

            @Override
            public void onResult(boolean isValid) {
                if(isValid){
                    regist_btn.setBackground(getResources().getDrawable(R.drawable.radius));
                }else{
                    regist_btn.setBackground(getResources().getDrawable(R.mipmap.login_press));
                }
            }
        });

        super.onResume();
    }

    @OnClick(R.id.back)
    public void onback() {
        onBackPressed();
    }

    @OnClick(R.id.tv2)
    public void onintent() {
        startActivity(new Intent(SecondPwdActivity.this, XiayiActivity.class));
    }

    @OnClick(R.id.login_btn)
    public void onlogin(){
        // Both fields are trimmed, so leading or trailing spaces never reach the validator or the
        // encoder.
        newPassword = password.getText().toString().trim();
        confirmPassword = repassword.getText().toString().trim();

        if (isReset) { // 忘记密码

            // newPassword is replaced by its encoded form only after validation passes. Each click
            // re-reads the raw text, so a value is never encoded twice.
            if (InputValidator.validateSetPassword(SecondPwdActivity.this, newPassword, confirmPassword, phoneCode, phoneNum)) {// 检查通过
                // 提交重置密码
                newPassword = PasswordEncoder.encode(newPassword);
                // A new handler is created for each submit and labelled with the forget_btn
                // string. submitPhoneForm gets the phone number, code and encoded password, plus
                // the fixed "1" and "" arguments.
                registService = new AccountActionHandler(this, getString(R.string.forget_btn));
                registService.submitPhoneForm(phoneNum, phoneCode, newPassword, "1", "");
            }

        } else {  // 注册

            // The inviter code is read only for registration. It may be empty, since
            // validateNewPassword sees only the two passwords.
            inviterCode = inviter_et.getText().toString().trim();
            String deviceId = AppUtils.getDeviceId(SecondPwdActivity.this);

            // Checks run in order: passwords first, then the agreement box. The agreement toast
            // appears only once the passwords pass.
            if (InputValidator.validateNewPassword(SecondPwdActivity.this, newPassword, confirmPassword)) {
                if (chbox.isChecked()) {
                    // 提交注册信息
                    newPassword = PasswordEncoder.encode(newPassword);
                    registService = new AccountActionHandler(SecondPwdActivity.this, getString(R.string.regist));
                    registService.submitRegister(newPassword, phoneNum, phoneCode, inviterCode, deviceId);
                } else {
                    Toast.makeText(SecondPwdActivity.this, R.string.xieyi_ty, Toast.LENGTH_SHORT).show();
                }
            }


        }
    }

}
