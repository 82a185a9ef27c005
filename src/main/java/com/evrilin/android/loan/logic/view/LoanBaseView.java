package com.evrilin.android.loan.logic.view;

/**
 * Shared callbacks for refresh state, page changes and the pay SMS request: onSmsRequested hands
 * on the trade number of an accepted request, onRequestFailed the message of a failed one.
 */
public interface LoanBaseView {

    void setRefreshing(boolean refreshing);

    void onPageChanged(int position);

    void onSmsRequested(long startTime, long endTime, String tradeNo);

    void onRequestFailed(long startTime, long endTime, String message);
}
