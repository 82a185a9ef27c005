package com.evrilin.android.account.logic.presenter;

import rx.functions.Action1;

/**
 * Error callback that forwards the failure to the presenter.
 */
final class SendCodeErrorAction implements Action1 {
	private final VerifyCodePresenter presenter;

	private SendCodeErrorAction(VerifyCodePresenter presenter) {
		this.presenter = presenter;
	}

	public static Action1 create(VerifyCodePresenter presenter) {
		return new SendCodeErrorAction(presenter);
	}

	@Override
	public void call(Object object) {
		// RxJava's error channel always delivers a Throwable, so this cast holds.
		this.presenter.onVerifyCodeError((Throwable) object);
	}
}
