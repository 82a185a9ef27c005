/*
 * Success callback for the renewal commit stream. It hands each emitted item uncast, with its
 * start time, to onCommitSuccess, where the XuQiRequestCommitModel payload is checked.
 */
package com.evrilin.android.loan.logic.async;

import rx.functions.Action1;

final class XuQiCommitSuccessAction implements Action1 {

	private final XuQiPresenter presenter;
	private final Long startTime;

	private XuQiCommitSuccessAction(XuQiPresenter presenter, Long startTime) {
		this.presenter = presenter;
		this.startTime = startTime;
	}

	public static Action1 create(XuQiPresenter presenter, Long startTime) {
		return new XuQiCommitSuccessAction(presenter, startTime);
	}

	@Override
	public void call(Object data) {
		presenter.onCommitSuccess(startTime, data);
	}
}
