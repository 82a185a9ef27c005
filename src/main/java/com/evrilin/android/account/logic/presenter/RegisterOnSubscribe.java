package com.evrilin.android.account.logic.presenter;

import rx.Observable;
import rx.Subscriber;

/**
 * The fields named password and imageCaptcha actually receive imageCaptcha and verifyCode from
 * register; only the argument position matters.
 */
final class RegisterOnSubscribe implements Observable.OnSubscribe {
	private final RegisterPresenter presenter;
	private final String mobile;
	private final String password;
	private final String imageCaptcha;

	private RegisterOnSubscribe(RegisterPresenter presenter, String mobile,
								String password, String imageCaptcha) {
		this.presenter = presenter;
		this.mobile = mobile;
		this.password = password;
		this.imageCaptcha = imageCaptcha;
	}

	public static Observable.OnSubscribe create(RegisterPresenter presenter,
									 String mobile, String password,
									 String imageCaptcha) {
		return new RegisterOnSubscribe(presenter, mobile, password, imageCaptcha);
	}

	@Override
	public void call(Object object) {
		presenter.registerInBackground(mobile, password, imageCaptcha, (Subscriber)
			object);
	}
}
