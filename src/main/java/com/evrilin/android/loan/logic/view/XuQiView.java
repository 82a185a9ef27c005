/*
 * Receives the XuQiRequestModel and XuQiRequestCommitModel types that LoanApi.getXuQiRequest and
 * getXuQiCommit return, plus two error callbacks, onXuQiError and onXuQiCommitError, each with a
 * message.
 */
package com.evrilin.android.loan.logic.view;

import com.evrilin.android.loan.logic.model.XuQiRequestCommitModel;
import com.evrilin.android.loan.logic.model.XuQiRequestModel;

public interface XuQiView {
    void onXuQiError(long requestKey, long requestNum, String message);

    void onXuQiCommitted(long requestKey, long requestNum, XuQiRequestCommitModel data);

    void onXuQiLoaded(long requestKey, long requestNum, XuQiRequestModel data);

    void onXuQiCommitError(long requestKey, long requestNum, String message);
}
