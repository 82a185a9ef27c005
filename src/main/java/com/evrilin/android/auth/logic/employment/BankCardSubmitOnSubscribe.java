/*
 * OnSubscribe that, on each subscription, passes its card model and the subscriber to
 * presenter.deleteBankCard. The model is captured when of is called, so resubscribing the same
 * Observable repeats the call for the same card.
 */
package com.evrilin.android.auth.logic.employment;

import com.evrilin.android.logic.model.BankCardItemModel;

import rx.Observable;

final class BankCardSubmitOnSubscribe implements Observable.OnSubscribe {

    private final BankCardListPresenter presenter;
    private final BankCardItemModel model;

    private BankCardSubmitOnSubscribe(BankCardListPresenter presenter, BankCardItemModel model) {
        this.presenter = presenter;
        this.model = model;
    }

    public static Observable.OnSubscribe of(BankCardListPresenter presenter, BankCardItemModel model) {
        return new BankCardSubmitOnSubscribe(presenter, model);
    }

    @Override
    public void call(Object o) {
        presenter.deleteBankCard(model, (rx.Subscriber) o);
    }
}
