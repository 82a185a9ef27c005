/*
 * Screen for binding a bank card. Leaving the card number field, or asking for a code, starts a
 * bank lookup through BankCardQueryPresenter; its result goes as BankData into BankInfoPresenter,
 * which also sends the SMS code, drives the countdown and uploads the card. A successful upload
 * returns RESULT_OK and, when an auth status was passed in, advances AuthManager. queriedCardNo is
 * shared state that stops the same number from being looked up twice.
 */
package com.evrilin.android.auth.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evrilin.android.auth.logic.cache.AuthManager;
import com.evrilin.android.auth.logic.employment.BankCardQueryPresenter;
import com.evrilin.android.auth.logic.employment.BankCardView;
import com.evrilin.android.auth.logic.employment.BankInfoPresenter;
import com.evrilin.android.auth.logic.employment.BankInfoView;
import com.evrilin.android.auth.logic.model.AuthStatusModel;
import com.evrilin.android.auth.logic.model.BankCardResult;
import com.evrilin.android.auth.logic.model.BankCardUploadResult;
import com.evrilin.android.auth.logic.model.BankData;
import com.evrilin.android.auth.logic.model.OwnBankInfoResult;
import com.evrilin.android.auth.ui.R;
import com.evrilin.android.common.ui.activity.BaseActivity;
import com.evrilin.android.common.ui.view.ThrottledClickListener;

/**
 * Adds a receiving bank card, re-authenticates an invalid one ("IS_REAUTH_BANK_CARD" with
 * "REAUTH_BANK_RECEIPT_NO"), or does the receipt step of the auth flow ("STATUS_MODEL"): card
 * number, bank found by the number, reserved phone, SMS code, upload.
 */
@Route(path = "/biz_auth_ui/bank_auth")
public class BankAuthActivity extends BaseActivity implements BankInfoView, BankCardView {
    private EditText cardNoInput;
    private TextView bankNameText;
    private EditText phoneInput;
    private EditText codeInput;
    private TextView sendButton;
    private BankInfoPresenter bankInfoPresenter;
    private BankCardQueryPresenter bankCardPresenter;
    private AuthStatusModel authStatus;
    /**
     * Last card number sent for lookup; it is cleared when a lookup returns nothing, so that
     * number can be retried.
     */
    private String queriedCardNo;

    @Override
    public int getLayoutId() {
        return R.layout.bank_auth_activity;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The title depends only on IS_ADD_BANK_CARD; every other mode gets the receiving card
        // title.
        setPageTitle(getIntent().getBooleanExtra("IS_ADD_BANK_CARD", false) ? "添加银行卡" : "收款银行卡");
        // Null outside the auth flow, and then a successful upload does not advance AuthManager.
        authStatus = (AuthStatusModel) getIntent().getSerializableExtra("STATUS_MODEL");
        cardNoInput = (EditText) findViewById(R.id.bank_card_no_et);
        bankNameText = (TextView) findViewById(R.id.bank_name_tv);
        phoneInput = (EditText) findViewById(R.id.bank_phone_et);
        codeInput = (EditText) findViewById(R.id.bank_code_et);
        sendButton = (TextView) findViewById(R.id.bank_code_send);
        bankInfoPresenter = new BankInfoPresenter(this, this);
        bankCardPresenter = new BankCardQueryPresenter(this, this);
        // The bank is looked up once the card number is left.
        cardNoInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                queryBank();
            }
        });
        sendButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Starts the bank lookup for the current number before the code is requested, in
                // case the number field never lost focus.
                queryBank();
                bankInfoPresenter.sendVerifyCode(cardNoInput.getText().toString().trim(), phoneInput.getText().toString().trim());
            }
        });
        findViewById(R.id.bank_commit).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (TextUtils.isEmpty(codeInput.getText())) {
                    showToast("请输入短信验证码");
                } else {
                    bankInfoPresenter.fetchBankCard(codeInput.getText().toString().trim());
                }
            }
        });
        String receiptNo = getIntent().getStringExtra("REAUTH_BANK_RECEIPT_NO");
        // Re-auth prefills from the stored card only when a receipt number came with it; otherwise
        // the form starts blank.
        if (getIntent().getBooleanExtra("IS_REAUTH_BANK_CARD", false) && !TextUtils.isEmpty(receiptNo)) {
            bankInfoPresenter.loadBankInfo(receiptNo);
        }
    }

    private void queryBank() {
        String cardNo = cardNoInput.getText().toString().trim();
        // Numbers shorter than 12 characters are not looked up, and the same number is not looked
        // up twice in a row; leaving the field twice with one 16-digit number makes one request.
        if (cardNo.length() >= 12 && !cardNo.equals(queriedCardNo)) {
            queriedCardNo = cardNo;
            bankCardPresenter.loadBankCard(cardNo);
        }
    }

    @Override
    public void showBankCard(BankCardResult.Result result) {
        // A null result clears the bank name shown.
        bankNameText.setText(result == null ? null : result.bank_name);
        BankData bankData = new BankData();
        if (result != null) {
            bankData.bankName = result.bank_name;
            bankData.bankCode = result.bank_code;
        } else {
            // Forgetting the number lets the next focus loss or send press retry the lookup.
            queriedCardNo = null;
        }
        // Set even when the lookup failed, with an empty BankData, so the bank of a previous
        // number is not left in place from this screen.
        bankInfoPresenter.setBankData(bankData);
    }

    @Override
    public void showBankInfo(OwnBankInfoResult.Result result) {
        cardNoInput.setText(result.banking_card_id);
        bankNameText.setText(result.bank_name);
        phoneInput.setText(result.reserve_phone_number);
        // Marking the prefilled number as already queried stops the focus listener from looking it
        // up again, since the bank name came with the stored card.
        queriedCardNo = result.banking_card_id;
    }

    @Override
    public void setCountdownFinished(boolean finished) {
        // The send button stays disabled while the countdown runs and gets its label back when it
        // ends.
        sendButton.setEnabled(finished);
        if (finished) {
            sendButton.setText(R.string.TxtFetchVerifyCode);
        }
    }

    @Override
    public void showCountdown(int seconds) {
        // The label is rebuilt on each tick from the format string and the remaining seconds.
        sendButton.setText(getString(R.string.TxtTimeCountingDownFormater, seconds));
    }

    @Override
    public void showUploadSuccess(long t, long rt, BankCardUploadResult result) {
        showToast("银行卡认证成功");
        // The caller gets RESULT_OK; in the auth flow the step is also advanced before the screen
        // closes.
        setResult(RESULT_OK);
        if (authStatus != null) {
            AuthManager.getInstance().advance(authStatus);
        }
        finish();
    }

    @Override
    public void showUploadError(long t, long rt, String message) {
        showToast(message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both presenters are released together with the activity that created them.
        bankInfoPresenter.onDestroy();
        bankCardPresenter.onDestroy();
    }
}
