package com.evrilin.android.account.logic.presenter;

import rx.Observable;
import rx.Subscriber;

/**
 * Holds the credentials for loginInBackground. The argument order of mobile, password and
 * imageCaptcha must match.
 */
final class LoginOnSubscribe implements Observable.OnSubscribe {
	private final LoginPresenter presenter;
	private final String mobile;
	private final String password;
	private final String imageCaptcha;

	private LoginOnSubscribe(LoginPresenter presenter, String mobile,
							 String password, String imageCaptcha) {
		this.presenter = presenter;
		this.mobile = mobile;
		this.password = password;
		this.imageCaptcha = imageCaptcha;
	}

	public static Observable.OnSubscribe create(LoginPresenter presenter,
									 String mobile, String password,
									 String imageCaptcha) {
		return new LoginOnSubscribe(presenter, mobile, password, imageCaptcha);
	}

	@Override
	public void call(Object object) {
		presenter.loginInBackground(mobile, password, imageCaptcha, (Subscriber)
			object);
	}
}
