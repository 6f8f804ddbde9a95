/*
 * Starts password recovery by email. The login button trims the entered address, validates it, and
 * only if it is valid sends it through a new AccountActionHandler. The back button returns to the
 * previous screen.
 */
package com.QZ.mimisend.activities;

import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.QZ.mimisend.R;
import com.QZ.mimisend.account.AccountActionHandler;
import com.QZ.mimisend.util.InputValidator;

public class EmailFindActivity extends BaseActivity {

    private String email;

    @BindView(R.id.et_email)
    EditText email_et;

    @Override
    public int getLayoutId() {
        return R.layout.activity_email_find;
    }

    private AccountActionHandler request;

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
    }

    @OnClick(R.id.back)
    public void onback() {
        onBackPressed();
    }

    @OnClick(R.id.login)
    public void onlogin() {
        email = email_et.getText().toString().trim();
        if (InputValidator.validateEmail(this, email)) {
            // try to get the password
            request = new AccountActionHandler(this, getString(R.string.forget_btn));
            // The first three arguments are empty strings and the fourth is the fixed value "2";
            // only the email comes from user input.
            request.submitPhoneForm("", "", "", "2", email);
        }
    }

}
