/*
 * Success callback bound to a PayTypeListPresenter. It forwards each emitted item uncast, with the
 * start time captured when the stream was built, to onListSuccess.
 */
package com.evrilin.android.loan.logic.async;

import rx.functions.Action1;

final class SuccessAction implements Action1 {

	private final PayTypeListPresenter presenter;
	private final Long startTime;

	private SuccessAction(PayTypeListPresenter presenter, Long startTime) {
		this.presenter = presenter;
		this.startTime = startTime;
	}

	public static Action1 create(PayTypeListPresenter presenter, Long startTime) {
		return new SuccessAction(presenter, startTime);
	}

	@Override
	public void call(Object data) {
		presenter.onListSuccess(startTime, data);
	}
}
