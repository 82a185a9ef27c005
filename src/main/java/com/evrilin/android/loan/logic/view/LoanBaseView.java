package com.evrilin.android.loan.logic.view;

/**
 * Shared callbacks for refresh state, page changes and request errors; onRequestError and
 * onRequestFailed are separate callbacks.
 */
public interface LoanBaseView {

    void setRefreshing(boolean refreshing);

    void onPageChanged(int position);

    void onRequestError(long requestKey, long requestNum, String message);

    void onRequestFailed(long requestKey, long requestNum, String message);
}
