package com.evrilin.android.loan.logic.view;

import com.evrilin.android.common.ui.view2.BaseView;
import com.evrilin.android.loan.logic.model.LoanListModel;

import java.util.ArrayList;

/**
 * Callbacks for a paged loan list.
 */
public interface LoanListView extends BaseView {
    /**
     * loadingMore tells the view whether to append this page to the shown list or replace it;
     * canLoadMore whether another page follows.
     */
    void onLoanListLoaded(long startTime, long endTime, ArrayList<LoanListModel.LoanDetailModel> data, boolean loadingMore, boolean canLoadMore);

    void onLoanListError(long startTime, long endTime, String message);

    void onListError(Throwable throwable);
}
