/*
 * Display contract for a loan action: message dialogs with a click listener, a loading state, a
 * contract amount and a pay tip.
 */
package com.evrilin.android.loan.logic.view;

import android.view.View;

public interface LoanActionView {
    void showDialog(String message, boolean cancelable, final View.OnClickListener listener);

    void showAmount(String contractNo, Long amount);
    void setLoading(boolean loading);

    void dismissDialog();

    void showPayTip(String payValidateCode, Long amount);
}
