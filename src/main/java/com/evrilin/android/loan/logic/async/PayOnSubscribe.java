/*
 * Subscription body for the payment-data stream started by WxPayPresenter.pay. It holds the
 * renewal flag, order id and card id and passes them with the subscriber to fetchPayData, where
 * the flag chooses which LoanApi call runs.
 */
package com.evrilin.android.loan.logic.async;

import rx.Observable;
import rx.Subscriber;

final class PayOnSubscribe implements Observable.OnSubscribe {

	private final WxPayPresenter presenter;
	private final boolean renewal;
	private final String orderId;
	private final String cardId;

	private PayOnSubscribe(WxPayPresenter presenter, boolean renewal, String orderId, String cardId) {
		this.presenter = presenter;
		this.renewal = renewal;
		this.orderId = orderId;
		this.cardId = cardId;
	}

	public static Observable.OnSubscribe create(WxPayPresenter presenter, boolean renewal,
                                                String orderId, String cardId) {
		return new PayOnSubscribe(presenter, renewal, orderId, cardId);
	}

	@Override
	public void call(Object subscriber) {
		presenter.fetchPayData(renewal, orderId, cardId, (Subscriber) subscriber);
	}
}
