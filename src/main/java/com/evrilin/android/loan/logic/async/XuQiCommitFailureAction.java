/*
 * Error callback for the renewal commit stream. It forwards the start time captured in
 * XuQiPresenter.commit and the error to onCommitFailure, which hides loading and reports the busy
 * message.
 */
package com.evrilin.android.loan.logic.async;

import rx.functions.Action1;

final class XuQiCommitFailureAction implements Action1 {

	private final XuQiPresenter presenter;
	private final Long startTime;

	private XuQiCommitFailureAction(XuQiPresenter presenter, Long startTime) {
		this.presenter = presenter;
		this.startTime = startTime;
	}

	public static Action1 create(XuQiPresenter presenter, Long startTime) {
		return new XuQiCommitFailureAction(presenter, startTime);
	}

	@Override
	public void call(Object throwable) {
		presenter.onCommitFailure(startTime, (Throwable) throwable);
	}
}
