/*
 * Subscription body for the renewal commit stream. It keeps the order id and period given to
 * commit and passes them with the subscriber to commitOnSubscribe, which calls getXuQiCommit and
 * emits its response.
 */
package com.evrilin.android.loan.logic.async;

import rx.Observable;
import rx.Subscriber;

final class XuQiCommitOnSubscribe implements Observable.OnSubscribe {

	private final XuQiPresenter presenter;
	private final String orderId;
	private final String period;

	private XuQiCommitOnSubscribe(XuQiPresenter presenter, String orderId, String period) {
		this.presenter = presenter;
		this.orderId = orderId;
		this.period = period;
	}

	public static Observable.OnSubscribe create(XuQiPresenter presenter, String orderId, String period) {
		return new XuQiCommitOnSubscribe(presenter, orderId, period);
	}

	@Override
	public void call(Object subscriber) {
		presenter.commitOnSubscribe(orderId, period, (Subscriber) subscriber);
	}
}
