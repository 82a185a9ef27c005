/*
 * View contract for a bank card list screen: a loading state, the loaded result (annotated
 * non-null), and separate load and submit errors that each carry the cause and a message.
 */
package com.evrilin.android.auth.logic.employment;

import android.support.annotation.NonNull;

import com.evrilin.android.common.ui.view2.BaseView;
import com.evrilin.android.logic.model.BankCardListModel;

public interface BankCardListView extends BaseView {

    void showLoading();

    void showBankCards(@NonNull BankCardListModel.BankCardListResult result);

    void showLoadError(Throwable e, String msg);

    void showSubmitError(Throwable e, String msg);
}
