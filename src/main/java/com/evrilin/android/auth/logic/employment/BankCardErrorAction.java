/*
 * Rx error callback bound to one BankCardListPresenter. Each value it receives is cast to
 * Throwable and handed to onBankCardsError, so any other type throws ClassCastException here.
 */
package com.evrilin.android.auth.logic.employment;

import rx.functions.Action1;

final class BankCardErrorAction implements Action1 {

    private final BankCardListPresenter presenter;

    private BankCardErrorAction(BankCardListPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 of(BankCardListPresenter presenter) {
        return new BankCardErrorAction(presenter);
    }

    @Override
    public void call(Object o) {
        presenter.onBankCardsError((Throwable) o);
    }
}
