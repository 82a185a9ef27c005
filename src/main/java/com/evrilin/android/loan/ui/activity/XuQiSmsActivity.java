/*
 * Resending a code asks the inherited presenter for a new SMS with the current contract, trade and
 * receipt numbers, then reports a retry event.
 */
package com.evrilin.android.loan.ui.activity;

import com.evrilin.android.EventTracker;

public final class XuQiSmsActivity extends PaySmsActivity {

    @Override
    protected void resendCode() {
        getPaySmsPresenter().requestSms(getContract_no(), getTrade_no(), getReceipt_no());
        EventTracker.event("act_phone_identify_retrysend_identycode").report();
    }
}
