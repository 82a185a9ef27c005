/*
 * Error callback for the renewal request stream. It passes the start time captured in requestXuQi,
 * and the error cast to Throwable, to onRequestFailure.
 */
package com.evrilin.android.loan.logic.async;

import rx.functions.Action1;

final class XuQiRequestFailureAction implements Action1 {

	private final XuQiPresenter presenter;
	private final Long startTime;

	private XuQiRequestFailureAction(XuQiPresenter presenter, Long startTime) {
		this.presenter = presenter;
		this.startTime = startTime;
	}

	public static Action1 create(XuQiPresenter presenter, Long startTime) {
		return new XuQiRequestFailureAction(presenter, startTime);
	}

	@Override
	public void call(Object throwable) {
		presenter.onRequestFailure(startTime, (Throwable) throwable);
	}
}
