/*
 * Success callback for the stream started by pay. Each emitted item goes uncast, with its start
 * time, to onQuerySuccess, which unpacks a WXPayModel.
 */
package com.evrilin.android.loan.logic.async;

import rx.functions.Action1;

final class PaySuccessAction implements Action1 {

	private final WxPayPresenter presenter;
	private final Long startTime;

	private PaySuccessAction(WxPayPresenter presenter, Long startTime) {
		this.presenter = presenter;
		this.startTime = startTime;
	}

	public static Action1 create(WxPayPresenter presenter, Long startTime) {
		return new PaySuccessAction(presenter, startTime);
	}

	@Override
	public void call(Object data) {
		presenter.onQuerySuccess(startTime, data);
	}
}
