package com.evrilin.android.account.logic.presenter;

import rx.functions.Action1;

/**
 * Success callback that forwards the emitted response to the presenter on the main thread.
 */
final class SendCodeSuccessAction implements Action1 {
	private final VerifyCodePresenter presenter;

	private SendCodeSuccessAction(VerifyCodePresenter presenter) {
		this.presenter = presenter;
	}

	public static Action1 create(VerifyCodePresenter presenter) {
		return new SendCodeSuccessAction(presenter);
	}

	@Override
	public void call(Object object) {
		this.presenter.onVerifyCodeResult(object);
	}
}
