/*
 * Receives a loan record detail or a failure; the error callback carries both the Throwable and a
 * message along with requestKey and requestNum.
 */
package com.evrilin.android.loan.logic.view;

import com.evrilin.android.common.ui.view2.BaseView;
import com.evrilin.android.loan.logic.model.LoanRecordDetailModel;

public interface LoanRecordDetailView extends BaseView {
    void onRecordDetailLoaded(long requestKey, long requestNum, LoanRecordDetailModel data);

    void onRecordDetailError(long requestKey, long requestNum, Throwable throwable, String message);
}
