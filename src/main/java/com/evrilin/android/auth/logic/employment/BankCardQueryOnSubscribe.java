/*
 * OnSubscribe for the bank card query. Each time an Observable built from it is subscribed, the
 * subscriber is cast to rx.Subscriber and passed to presenter.queryBankCards for that
 * subscription.
 */
package com.evrilin.android.auth.logic.employment;

import rx.Observable;

final class BankCardQueryOnSubscribe implements Observable.OnSubscribe {

    private final BankCardListPresenter presenter;

    private BankCardQueryOnSubscribe(BankCardListPresenter presenter) {
        this.presenter = presenter;
    }

    public static Observable.OnSubscribe of(BankCardListPresenter presenter) {
        return new BankCardQueryOnSubscribe(presenter);
    }

    @Override
    public void call(Object o) {
        presenter.queryBankCards((rx.Subscriber) o);
    }
}
