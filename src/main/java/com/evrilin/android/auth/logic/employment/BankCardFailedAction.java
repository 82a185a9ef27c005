/*
 * Rx error callback bound to one BankCardListPresenter. Each value it receives is cast to
 * Throwable and passed to onDeleteError, so any other type throws ClassCastException here.
 */
package com.evrilin.android.auth.logic.employment;

import rx.functions.Action1;

final class BankCardFailedAction implements Action1 {

    private final BankCardListPresenter presenter;

    private BankCardFailedAction(BankCardListPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 of(BankCardListPresenter presenter) {
        return new BankCardFailedAction(presenter);
    }

    @Override
    public void call(Object o) {
        presenter.onDeleteError((Throwable) o);
    }
}
