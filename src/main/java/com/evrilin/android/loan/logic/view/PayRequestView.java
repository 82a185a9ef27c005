/*
 * Receives the RequestPayModelV2 that LoanApi.getRequestPayInfo returns, or an error message, each
 * tagged with requestKey and requestNum.
 */
package com.evrilin.android.loan.logic.view;

import com.evrilin.android.loan.logic.model.RequestPayModelV2;

public interface PayRequestView {

    void onPayRequestLoaded(long requestKey, long requestNum, RequestPayModelV2 payModel);

    void onPayRequestError(long requestKey, long requestNum, String message);

}
