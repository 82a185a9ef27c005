/*
 * Callbacks for a bank-card list request, either empty, loaded with data and a showSelect flag, or
 * failed with a message, each tagged with requestKey and requestNum.
 */
package com.evrilin.android.loan.logic.view;

import com.evrilin.android.common.ui.view2.BaseView;
import com.evrilin.android.logic.model.BankCardListModel;

public interface BankCardView extends BaseView {
    void onBankCardsEmpty(long requestKey, long requestNum);

    void onBankCardsLoaded(long requestKey, long requestNum, BankCardListModel.BankCardListResult data, boolean showSelect);

    void onBankCardsError(long requestKey, long requestNum, String message);

}
