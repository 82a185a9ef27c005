/*
 * Error callback bound to a PayTypeListPresenter. It forwards the captured start time and the
 * error, cast to Throwable, to that presenter's onListError.
 */
package com.evrilin.android.loan.logic.async;

import rx.functions.Action1;

final class FailureAction implements Action1 {

	private final PayTypeListPresenter presenter;
	private final Long startTime;

	private FailureAction(PayTypeListPresenter presenter, Long startTime) {
		this.presenter = presenter;
		this.startTime = startTime;
	}

	public static Action1 create(PayTypeListPresenter presenter, Long startTime) {
		return new FailureAction(presenter, startTime);
	}

	@Override
	public void call(Object throwable) {
		presenter.onListError(startTime, (Throwable) throwable);
	}
}
