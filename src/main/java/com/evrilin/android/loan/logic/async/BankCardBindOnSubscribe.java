/*
 * Subscription body for the card-binding stream. On subscribe it passes the order and card ids
 * captured at creation, plus the subscriber, to the presenter's bindCardOnSubscribe, which sends
 * the request and emits its result.
 */
package com.evrilin.android.loan.logic.async;

import rx.Observable;
import rx.Subscriber;

final class BankCardBindOnSubscribe implements Observable.OnSubscribe {

    private final BankCardListPresenter presenter;
    private final String orderId;
    private final String cardId;

    private BankCardBindOnSubscribe(BankCardListPresenter presenter, String orderId, String cardId) {
        this.presenter = presenter;
        this.orderId = orderId;
        this.cardId = cardId;
    }

    public static Observable.OnSubscribe create(BankCardListPresenter presenter, String orderId, String cardId) {
        return new BankCardBindOnSubscribe(presenter, orderId, cardId);
    }

    @Override
    public void call(Object subscriber) {
        presenter.bindCardOnSubscribe(orderId, cardId, (Subscriber) subscriber);
    }
}
