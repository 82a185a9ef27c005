package com.evrilin.android.loan.ui.activity;

import com.evrilin.android.EventTracker;

/**
 * Resending the code also reports a retry event for tracking.
 */
public final class XuQiSmsActivity extends PaySmsActivity {

    @Override
    protected void resendCode() {
        getPresenter().resend(getContractNo(), getTradeNo(), getReceiptNo());
        EventTracker.event("act_phone_identify_retrysend_identycode").report();
    }
}
