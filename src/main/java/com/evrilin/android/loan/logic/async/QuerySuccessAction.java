/*
 * Success callback for the stream started by loadOrder. Each emitted item goes, with the start
 * time, to onPaySuccess, which reports a true payment result.
 */
package com.evrilin.android.loan.logic.async;

import rx.functions.Action1;

final class QuerySuccessAction implements Action1 {

	private final WxPayPresenter presenter;
	private final Long startTime;

	private QuerySuccessAction(WxPayPresenter presenter, Long startTime) {
		this.presenter = presenter;
		this.startTime = startTime;
	}

	public static Action1 create(WxPayPresenter presenter, Long startTime) {
		return new QuerySuccessAction(presenter, startTime);
	}

	@Override
	public void call(Object data) {
		presenter.onPaySuccess(startTime, data);
	}
}
