/*
 * Receives a looked-up bank card result; BankCardQueryPresenter passes null when a lookup fails.
 */
package com.evrilin.android.auth.logic.employment;

import com.evrilin.android.auth.logic.model.BankCardResult;
import com.evrilin.android.common.ui.view2.BaseView;

public interface BankCardView extends BaseView {

    void showBankCard(BankCardResult.Result result);
}
