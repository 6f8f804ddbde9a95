/*
 * Lets the user change their password. Tapping the login button reads both fields, validates them,
 * encodes each with PasswordEncoder and submits them with the stored user id through
 * AccountActionHandler. The back button returns to the previous screen.
 */
package com.QZ.mimisend.activities;

import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.QZ.mimisend.R;
import com.QZ.mimisend.account.AccountActionHandler;
import com.QZ.mimisend.util.ConfigStore;
import com.QZ.mimisend.util.InputValidator;
import com.QZ.mimisend.util.PasswordEncoder;

public class ChangPwdActivity extends BaseActivity {

    private String oldPassword;

    private String newPassword;

    @BindView(R.id.et_old_pwd)
    EditText oldpass;
    @BindView(R.id.et_new_pwd)
    EditText newpass;

    @Override
    public int getLayoutId() {
        return R.layout.activity_chang_pwd;
    }

    private AccountActionHandler request;

    @Override
    protected void initViews() {
        // Binding fills oldpass and newpass and attaches the click handlers; onlogin reads both
        // fields.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.back)
    public void onback() {
        onBackPressed();
    }

    @OnClick(R.id.login)
    public void onlogin() {
        newPassword = newpass.getText().toString().trim();
        oldPassword = oldpass.getText().toString().trim();
        // The validator checks the trimmed plain text, and encoding happens only after validation
        // passes. Both the validator and the submit call take the new password before the old one.
        if (InputValidator.validatePasswordChange(this, newPassword, oldPassword)) {

            newPassword = PasswordEncoder.encode(newPassword);
            oldPassword = PasswordEncoder.encode(oldPassword);

            request = new AccountActionHandler(this, getString(R.string.changpwd));
            request.submitPasswordChange(ConfigStore.getString(this, "userid", new String[0]), newPassword, oldPassword);
        }
    }
}
