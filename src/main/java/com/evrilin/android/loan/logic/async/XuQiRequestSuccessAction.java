/*
 * Success callback for the renewal request stream. It forwards each emitted item uncast, with its
 * start time, to onRequestSuccess, which checks for a XuQiRequestModel payload.
 */
package com.evrilin.android.loan.logic.async;

import rx.functions.Action1;

final class XuQiRequestSuccessAction implements Action1 {

	private final XuQiPresenter presenter;
	private final Long startTime;

	private XuQiRequestSuccessAction(XuQiPresenter presenter, Long startTime) {
		this.presenter = presenter;
		this.startTime = startTime;
	}

	public static Action1 create(XuQiPresenter presenter, Long startTime) {
		return new XuQiRequestSuccessAction(presenter, startTime);
	}

	@Override
	public void call(Object data) {
		presenter.onRequestSuccess(startTime, data);
	}
}
