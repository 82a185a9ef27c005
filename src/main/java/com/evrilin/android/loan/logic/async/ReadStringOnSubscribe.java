/*
 * Subscription body bound to a PayTypeListPresenter. On subscribe it passes the stored order id
 * and the subscriber to that presenter's fetchList.
 */
package com.evrilin.android.loan.logic.async;

import rx.Observable;
import rx.Subscriber;

final class ReadStringOnSubscribe implements Observable.OnSubscribe {

	private final PayTypeListPresenter presenter;
	private final String orderId;

	private ReadStringOnSubscribe(PayTypeListPresenter presenter, String orderId) {
		this.presenter = presenter;
		this.orderId = orderId;
	}

	public static Observable.OnSubscribe create(PayTypeListPresenter presenter, String orderId) {
		return new ReadStringOnSubscribe(presenter, orderId);
	}

	@Override
	public void call(Object subscriber) {
		presenter.fetchList(orderId, (Subscriber) subscriber);
	}
}
