/*
 * Collects a phone number and SMS code for registration. Tapping the code label checks the phone,
 * creates an AccountActionHandler for it and starts a three-minute countdown on that label; the
 * register button checks both inputs again before opening SecondPwdActivity with them and
 * finishing this page. The register button's background follows InputWatcher's result as the two
 * fields change.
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

/**
 * 用户注册页面
 * 负责处理手机号码和验证码的输入，以及相应的验证操作
 */
public class RegistActivity extends BaseActivity {
	@BindView(R.id.phone_et)
	EditText et_phone;
	@BindView(R.id.code_et)
	EditText et_code;
	@BindView(R.id.code)
	TextView tv_code;
	@BindView(R.id.login_btn) Button regist_btn;

	private String code,phone;
	private AccountActionHandler smsSender;//账户验证类
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_regist;
	}

	@Override
	protected void setupViews() {
		ButterKnife.bind(this);
		// The button starts out not clickable; what makes it clickable again is left to the input
		// watcher.
		regist_btn.setClickable(false);//确保注册按钮在页面创建时是不可点击的。
	}
	@Override
	protected void onResume() {
		// 将按钮设置为检查手机号码和验证码是否为空，以确定按钮是否可用。
		// 创建 ButtonBinder 实例
		InputWatcher.ButtonBinder binder = new InputWatcher.ButtonBinder(regist_btn, getString(R.string.regist));
		binder.watchInputs(et_phone, et_code); // 绑定手机号码和验证码输入框
		binder.watchCheckBox(null); // 不绑定复选框
		InputWatcher.setCallback(new ResultCallback() {
			@Override
			public void onResult(boolean isValid) {
				// Only the background changes here; the click handler checks the inputs again on
				// its own.
				if(isValid){
					//输入有效时使用 radius 背景
					regist_btn.setBackground(getResources().getDrawable(com.QZ.mimisend.R.drawable.radius));
					}else {
					//输入无效时使用 login_press 背景
					regist_btn.setBackground(getResources().getDrawable(com.QZ.mimisend.R.mipmap.login_press));
				}
			}
		});
		
		super.onResume();
	}
	
	@OnClick(R.id.back)
	public void onback() {
		onBackPressed();
	}
	
	@OnClick(R.id.code)
	public void oncode() {
		phone=et_phone.getText().toString().trim();//获取用户输入的手机号码
		// 验证手机号码格式是否正确
        if (!InputValidator.validatePhone(this, phone)) {
            return; // 如果手机号码无效，退出方法，不继续执行后续操作
        }
        smsSender=new AccountActionHandler(this, getString(R.string.duanxin_regist));
        smsSender.setPhoneNumber(phone);// 设置验证码发送的手机号码

   	 	// 3*60*1000 is 180000 ms, so the label counts down for three minutes in one-second steps.
   	 	CodeCountDownTimer codeCountDownTimer=new CodeCountDownTimer(tv_code,3*60*1000,1000);
   	 	codeCountDownTimer.start();
	}
	
	@OnClick(R.id.login_btn)
	public void onlogin() {
		code=et_code.getText().toString().trim();
		phone=et_phone.getText().toString().trim();
		// The code is checked first, and the phone is checked only when the code passes.
		if(!InputValidator.validateCode(this, code)||!InputValidator.validatePhone(this, phone)) {
			return;
		}
		// 跳转到设置二级密码页面，将手机号和验证码传递过去
		Intent intent=new Intent(this,SecondPwdActivity.class);
		intent.putExtra("reset",false);
		intent.putExtra("phonenum", phone);// 传递手机号码
		intent.putExtra("phonecode", code); // 传递验证码
		startActivity(intent);
		// Finishing removes this page, so going back from the next screen skips registration.
		finish();
	}
}
