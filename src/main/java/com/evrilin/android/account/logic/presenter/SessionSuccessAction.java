package com.evrilin.android.account.logic.presenter;

import rx.functions.Action1;

/**
 * Delivers the session reply to onSessionResult.
 */
final class SessionSuccessAction implements Action1 {
	private final LoginPresenter presenter;

	private SessionSuccessAction(LoginPresenter presenter) {
		this.presenter = presenter;
	}

	public static Action1 create(LoginPresenter presenter) {
		return new SessionSuccessAction(presenter);
	}

	@Override
	public void call(Object object) {
		this.presenter.onSessionResult(object);
	}
}
