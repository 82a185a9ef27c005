package com.evrilin.android.loan.logic.view;

import com.evrilin.android.common.ui.view2.BaseView;
import com.evrilin.android.loan.logic.model.LoanListModel;

import java.util.ArrayList;

/**
 * Callbacks for a paged loan list.
 */
public interface LoanListView extends BaseView {
    /**
     * needRefresh and addMore tell the view whether to replace the shown list or append this page
     * to it.
     */
    void onLoanListLoaded(long requestKey, long requestNum, ArrayList<LoanListModel.LoanDetailModel> data, boolean needRefresh, boolean addMore);

    void onLoanListError(long requestKey, long requestNum , String message);

    void onListError(Throwable throwable);
}
