/*
 * Rx next callback that forwards each emitted object, uncast, to the presenter's
 * onBankCardsResponse. The presenter is fixed when of creates the action, and the constructor is
 * private.
 */
package com.evrilin.android.auth.logic.employment;

import rx.functions.Action1;

final class BankCardNextAction implements Action1 {

    private final BankCardListPresenter presenter;

    private BankCardNextAction(BankCardListPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 of(BankCardListPresenter presenter) {
        return new BankCardNextAction(presenter);
    }

    @Override
    public void call(Object o) {
        presenter.onBankCardsResponse(o);
    }
}
