/*
 * Receives a loaded LoanDetailModel or an error message, both tagged with requestKey and
 * requestNum, plus a separate callback for a raw Throwable.
 */
package com.evrilin.android.loan.logic.view;

import com.evrilin.android.common.ui.view2.BaseView;
import com.evrilin.android.loan.logic.model.LoanDetailModel;

public interface LoanDetailView extends BaseView {
    void onLoanDetailLoaded(long requestKey, long requestNum, LoanDetailModel data);

    void onLoanDetailError(long requestKey, long requestNum, String message);

    void onError(Throwable throwable);
}
