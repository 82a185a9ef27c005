/*
 * Error callback for the stream started by WxPayPresenter.loadOrder. It passes the start time and
 * the error to onPayFailure, which reports a false payment result to the view.
 */
package com.evrilin.android.loan.logic.async;

import rx.functions.Action1;

final class QueryFailureAction implements Action1 {

	private final WxPayPresenter presenter;
	private final Long startTime;

	private QueryFailureAction(WxPayPresenter presenter, Long startTime) {
		this.presenter = presenter;
		this.startTime = startTime;
	}

	public static Action1 create(WxPayPresenter presenter, Long startTime) {
		return new QueryFailureAction(presenter, startTime);
	}

	@Override
	public void call(Object throwable) {
		presenter.onPayFailure(startTime, (Throwable) throwable);
	}
}
