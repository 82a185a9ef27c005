/*
 * Rx error action for the SMS code request; it hands the Throwable to
 * BankInfoPresenter.onBankInfoError, which hides loading and marks the countdown finished.
 */
package com.evrilin.android.auth.logic.employment;

import rx.functions.Action1;

final class CommonPickErrorAdapter implements Action1 {

    private final BankInfoPresenter presenter;

    private CommonPickErrorAdapter(BankInfoPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(BankInfoPresenter presenter) {
        return new CommonPickErrorAdapter(presenter);
    }

    @Override
    public void call(Object error) {
        presenter.onBankInfoError((Throwable) error);
    }
}
