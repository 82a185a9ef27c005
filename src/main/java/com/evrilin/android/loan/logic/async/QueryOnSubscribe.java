/*
 * Subscription body for the order-result stream started by loadOrder. It hands the stored order id
 * and the subscriber to fetchOrder, which queries the payment result and emits it.
 */
package com.evrilin.android.loan.logic.async;

import rx.Observable;
import rx.Subscriber;

final class QueryOnSubscribe implements Observable.OnSubscribe {

	private final WxPayPresenter presenter;
	private final String orderId;

	private QueryOnSubscribe(WxPayPresenter presenter, String orderId) {
		this.presenter = presenter;
		this.orderId = orderId;
	}

	public static Observable.OnSubscribe create(WxPayPresenter presenter, String orderId) {
		return new QueryOnSubscribe(presenter, orderId);
	}

	@Override
	public void call(Object subscriber) {
		presenter.fetchOrder(orderId, (Subscriber) subscriber);
	}
}
