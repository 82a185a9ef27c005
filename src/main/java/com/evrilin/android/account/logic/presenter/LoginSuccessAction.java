package com.evrilin.android.account.logic.presenter;

import rx.functions.Action1;

/**
 * Carries the mobile number so a successful login can store it as USER_NAME.
 */
final class LoginSuccessAction implements Action1 {
	private final LoginPresenter presenter;
	private final String mobile;

	private LoginSuccessAction(LoginPresenter presenter, String mobile) {
		this.presenter = presenter;
		this.mobile = mobile;
	}

	public static Action1 create(LoginPresenter presenter, String mobile) {
		return new LoginSuccessAction(presenter, mobile);
	}

	@Override
	public void call(Object object) {
		presenter.onLoginResult(mobile, object);
	}
}
