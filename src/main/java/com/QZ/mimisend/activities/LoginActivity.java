/*
 * Login screen: restores the last saved phone number into the account field, validates the typed
 * account and password, encodes the password, and hands both to AccountActionHandler to submit
 * along with the device id and an optional "index" extra. Each resume re-attaches InputWatcher to
 * the two fields so that its callback can swap the login button background. Each resume also
 * reloads the "ischeck" flag, which decides whether the gesture link may open GestureActivity.
 * ButterKnife.bind in initView must run first, since every handler uses the bound views.
 */
package com.QZ.mimisend.activities;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.QZ.mimisend.R;
import com.QZ.mimisend.account.AccountActionHandler;
import com.QZ.mimisend.biz.ForgetPopup;
import com.QZ.mimisend.biz.InputWatcher;
import com.QZ.mimisend.biz.ResultCallback;
import com.QZ.mimisend.util.AppUtils;
import com.QZ.mimisend.util.ConfigStore;
import com.QZ.mimisend.util.InputValidator;
import com.QZ.mimisend.util.PasswordEncoder;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.regist)
    TextView regist;
    @BindView(R.id.gesture_login)
    TextView gesture;
    @BindView(R.id.forget_pwd)
    TextView forget;
    @BindView(R.id.account)
    EditText account;
    @BindView(R.id.pwd)
    EditText password;
    @BindView(R.id.login)
    Button mLogin;
    private String accountText;
    private String passwordText;
    private AccountActionHandler loginRequest;
    ForgetPopup popup;
    /**
     * Passed unchanged to submitLogin; initView keeps it non-null by replacing a missing "index"
     * extra with an empty string.
     */
    private String loginIndex = "";
    private boolean gestureChecked=false;

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        String phoneNum= ConfigStore.getString(this,"phoneNum");
        if (!phoneNum.equals("")){
            account.setText(phoneNum);
        }


        loginIndex=getIntent().getStringExtra("index");
        if (loginIndex==null){
            loginIndex="";
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @OnClick(R.id.forget_pwd)
    public void onForget_pwd(View view) {
        popup=new ForgetPopup(this);
        popup.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @OnClick(R.id.regist)
    public void onRegist() {
        startActivity(new Intent(this, RegistActivity.class));
    }

    @OnClick(R.id.gesture_login)
    public void onGesture_login() {
        // The gesture screen opens only when the flag loaded in onResume is true, and this screen
        // then finishes so back does not return to it; otherwise a long toast is shown instead.
        if (gestureChecked){
            startActivity(new Intent(this, GestureActivity.class));
            finish();
        }else {
            Toast.makeText(this,"请登录后，去设置图形密码",Toast.LENGTH_LONG).show();
        }
    }

    @OnClick(R.id.login)
    public void onLogin() {
        String uuid = AppUtils.getDeviceId(this);
        accountText = account.getText().toString().trim();
        passwordText = password.getText().toString().trim();
        // Nothing is sent unless InputValidator accepts the trimmed values; only then is the
        // password replaced by its PasswordEncoder form, so AccountActionHandler receives the
        // encoded value and not the typed one.
        if (InputValidator.validateLogin(this,accountText,passwordText)) {
            passwordText = PasswordEncoder.encode(passwordText);
            loginRequest=new AccountActionHandler(this,getString(R.string.login));
            loginRequest.submitLogin(accountText,passwordText,uuid,loginIndex);
        }
    }

    @Override
    protected void onResume() {
        // Built on every resume, so the watcher refers to the current button and fields; null is
        // passed for the checkbox, leaving only the two inputs watched.
        InputWatcher.ButtonBinder binder = new InputWatcher.ButtonBinder(mLogin,null);
        binder.watchInputs(account, password);

        binder.watchCheckBox(null);
        InputWatcher.setCallback(new ResultCallback() {
            @Override
            public void onResult(boolean valid) {
                // A valid state selects the login_unpress image and an invalid state the
                // login_press one.
                if(valid){
                    mLogin.setBackground(getResources().getDrawable(R.mipmap.login_unpress));

                }else {
                    mLogin.setBackground(getResources().getDrawable(R.mipmap.login_press));
                }
            }
        });
        // Re-read on every resume, so enabling gestures elsewhere takes effect on return; when the
        // flag is off, the label is changed to a fixed notice.
        gestureChecked=ConfigStore.getBoolean(this,"ischeck");
        if (!gestureChecked){
           gesture.setText("手势未开启");
        }

        super.onResume();
    }
}
