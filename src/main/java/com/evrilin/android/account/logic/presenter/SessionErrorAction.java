package com.evrilin.android.account.logic.presenter;

import rx.functions.Action1;

/**
 * Delivers session failures to onSessionError.
 */
final class SessionErrorAction implements Action1 {
	private final LoginPresenter presenter;

	private SessionErrorAction(LoginPresenter presenter) {
		this.presenter = presenter;
	}

	public static Action1 create(LoginPresenter presenter) {
		return new SessionErrorAction(presenter);
	}

	@Override
	public void call(Object object) {
		this.presenter.onSessionError((Throwable) object);
	}
}
