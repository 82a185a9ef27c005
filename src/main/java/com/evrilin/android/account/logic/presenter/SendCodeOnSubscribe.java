package com.evrilin.android.account.logic.presenter;

import rx.Observable;
import rx.Subscriber;

/**
 * Bridges Observable.create to requestVerifyCode and keeps the inputs for the background call.
 */
final class SendCodeOnSubscribe implements Observable.OnSubscribe {
	private final VerifyCodePresenter presenter;
	private final String mobile;
	private final String randCode;

	private SendCodeOnSubscribe(VerifyCodePresenter presenter,
								String mobile, String randCode) {
		this.presenter = presenter;
		this.mobile = mobile;
		this.randCode = randCode;
	}

	public static Observable.OnSubscribe create(VerifyCodePresenter
										 presenter, String mobile,
									 String randCode) {
		return new SendCodeOnSubscribe(presenter, mobile, randCode);
	}

	@Override
	public void call(Object object) {
		// RxJava passes the subscriber as the raw argument.
		presenter.requestVerifyCode(mobile, randCode, (Subscriber) object);
	}
}
