/*
 * Subscription body for the renewal request stream. It stores the order id and period given to
 * requestXuQi and, on subscribe, passes them with the subscriber to requestXuQiOnSubscribe, which
 * emits the getXuQiRequest response.
 */
package com.evrilin.android.loan.logic.async;

import rx.Observable;
import rx.Subscriber;

final class XuQiRequestOnSubscribe implements Observable.OnSubscribe {

	private final XuQiPresenter presenter;
	private final String orderId;
	private final String period;

	private XuQiRequestOnSubscribe(XuQiPresenter presenter, String orderId, String period) {
		this.presenter = presenter;
		this.orderId = orderId;
		this.period = period;
	}

	public static Observable.OnSubscribe create(XuQiPresenter presenter, String orderId, String period) {
		return new XuQiRequestOnSubscribe(presenter, orderId, period);
	}

	@Override
	public void call(Object subscriber) {
		presenter.requestXuQiOnSubscribe(orderId, period, (Subscriber) subscriber);
	}
}
