/*
 * Adds completion and error callbacks for a loan action on top of LoanBaseView.
 */
package com.evrilin.android.loan.logic.view;

public interface LoanDelegateView extends LoanBaseView {
    void onLoanActionDone(long requestKey, long requestNum);

    void onLoanActionError(long requestKey, long requestNum, String message);
}
