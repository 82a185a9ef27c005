/*
 * Error callback for the stream started by WxPayPresenter.pay. It passes the start time and the
 * error cast to Throwable to onQueryFailure, which hides loading and reports the busy message.
 */
package com.evrilin.android.loan.logic.async;

import rx.functions.Action1;

final class PayFailureAction implements Action1 {

	private final WxPayPresenter presenter;
	private final Long startTime;

	private PayFailureAction(WxPayPresenter presenter, Long startTime) {
		this.presenter = presenter;
		this.startTime = startTime;
	}

	public static Action1 create(WxPayPresenter presenter, Long startTime) {
		return new PayFailureAction(presenter, startTime);
	}

	@Override
	public void call(Object throwable) {
		presenter.onQueryFailure(startTime, (Throwable) throwable);
	}
}
