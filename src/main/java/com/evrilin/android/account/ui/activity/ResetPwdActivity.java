/*
 * Password reset screen: the user enters a phone number, requests a code, then enters the code and
 * a new password, and next-step sends all three to LoginPresenter2.login. Each button checks its
 * inputs in turn and shows a toast for the first one that fails. The presenter drives
 * showCountdown and setCountdownFinished, which change the code button's label and enabled state.
 * The title comes from the RESET_PWD_TITLE extra when present.
 */
package com.evrilin.android.account.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evrilin.android.account.logic.presenter.LoginPresenter2;
import com.evrilin.android.account.logic.view.LoginView;
import com.dratarex.android.R;
import com.evrilin.android.common.ui.activity.BaseAccountActivity;
import com.evrilin.android.common.ui.view.ThrottledClickListener;
import com.evrilin.android.common.utils.StringUtils;

/**
 * Registers the screen under this route path so it can be opened by path.
 */
@Route(path = "/biz_account_ui/reset_password")
public class ResetPwdActivity extends BaseAccountActivity implements LoginView {

    EditText pwdInput;

    TextView nextStepButton;

    private LoginPresenter2 presenter;

    @Override
    public void showCountdown(int time) {
        // The label shows the remaining time through a format string.
        verifyCodeButton.setText(getString(R.string.TxtTimeCountingDownFormater, time));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        pwdInput = (EditText) findViewById(R.id.pwdInput);
        nextStepButton = (TextView) findViewById(R.id.nextStepBtn);
        nextStepButton.setOnClickListener(new ThrottledClickListener() {

            @Override
            public void onSingleClick(View view) {
                // These fields are read at click time, so the fact that they are assigned later in
                // initViews is harmless.
                String mobile = mobileInput.getText().toString().trim();
                String verifyCode = verifyCodeInput.getText().toString().trim();
                String pwd = pwdInput.getText().toString().trim();

                // Check order: phone empty, phone length, code empty, password empty, password
                // length. For example, a valid phone with an empty code and an empty password
                // shows only the code toast.
                if (TextUtils.isEmpty(mobile)) {
                    showToast(getString(R.string.TxtMobileNotBlank));
                } else if (!StringUtils.isPhoneLength(mobile)) {
                    showToast(getString(R.string.TxtMobileFormatError));
                } else if (TextUtils.isEmpty(verifyCode)) {
                    showToast(getString(R.string.TxtVerifyCodeBlank));
                } else if (TextUtils.isEmpty(pwd)) {
                    showToast(getString(R.string.TxtPwdNotBlank));
                } else if (!StringUtils.isValidPasswordLength(pwd)) {
                    showToast(getString(R.string.TxtPwdFormatError));
                } else {
                    // Every value passed here has already been trimmed and validated.
                    presenter.login(mobile, verifyCode, pwd);
                }
            }
        });

        mobileInput = (EditText) findViewById(R.id.mobileInput);
        verifyCodeInput = (EditText) findViewById(R.id.verifyCodeInput);
        verifyCodeButton = (TextView) findViewById(R.id.verifyCodeBtn);

        verifyCodeButton.setOnClickListener(new ThrottledClickListener() {

            @Override
            public void onSingleClick(View view) {
                String mobile = mobileInput.getText().toString().trim();
                if (!TextUtils.isEmpty(mobile)) {
                    if (StringUtils.isPhoneLength(mobile)) {
                        // Uses the "password_reset" type, where registration uses "register".
                        presenter.sendVerifyCode(mobile, "password_reset");
                    } else {
                        showToast(getString(R.string.TxtMobileFormatError));
                    }
                } else {
                    showToast(getString(R.string.TxtMobileNotBlank));
                }
            }
        });

        String pwdTitle = getIntent().getStringExtra("RESET_PWD_TITLE");
        // A missing or empty extra falls back to the built-in title.
        if (TextUtils.isEmpty(pwdTitle)) {
            setPageTitle("\u5fd8\u8bb0\u5bc6\u7801");
        } else {
            setPageTitle(pwdTitle);
        }

        // Long-press has no effect on the password field.
        pwdInput.setLongClickable(false);
    }

    @Override
    public void setCountdownFinished(boolean finished) {
        // The button stays disabled while the countdown runs and showCountdown sets its label;
        // when finished, it is enabled and its label reset.
        verifyCodeButton.setEnabled(finished);
        if (finished) {
            verifyCodeButton.setText(R.string.TxtFetchVerifyCode);
        }
    }

    /**
     * Package-private and assigned in initViews.
     */
    EditText mobileInput;
    EditText verifyCodeInput;
    TextView verifyCodeButton;

    @Override
    public void initPresenter() {
        presenter = new LoginPresenter2(this, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reset_pwd;
    }

    @Override
    public String getPageTitle() {
        // This screen returns null for both its title and its page name.
        return null;
    }

    @Override
    public String getPageName() {
        return null;
    }
}
