/*
 * View for the bank-info flow that can also show a countdown. The upload callbacks receive the
 * request start time t and the response time rt, both taken from System.currentTimeMillis by
 * BankInfoPresenter.
 */
package com.evrilin.android.auth.logic.employment;

import com.evrilin.android.auth.logic.model.BankCardUploadResult;
import com.evrilin.android.auth.logic.model.OwnBankInfoResult;
import com.evrilin.android.common.ui.view2.CountdownView;

public interface BankInfoView extends CountdownView {

    void showBankInfo(OwnBankInfoResult.Result result);

    void showUploadSuccess(long t, long rt, BankCardUploadResult result);

    void showUploadError(long t, long rt, String message);
}
