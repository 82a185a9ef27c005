package com.evrilin.android.account.logic.presenter;

import rx.functions.Action1;

/**
 * Forwards login failures, which also trigger a session refresh.
 */
final class LoginErrorAction implements Action1 {
	private final LoginPresenter presenter;

	private LoginErrorAction(LoginPresenter presenter) {
		this.presenter = presenter;
	}

	public static Action1 create(LoginPresenter presenter) {
		return new LoginErrorAction(presenter);
	}

	@Override
	public void call(Object object) {
		presenter.onLoginError((Throwable) object);
	}
}
