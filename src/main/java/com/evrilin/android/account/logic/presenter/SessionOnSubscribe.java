package com.evrilin.android.account.logic.presenter;

import rx.Observable;
import rx.Subscriber;

/**
 * Bridges Observable.create to fetchLoginSession on the io scheduler.
 */
final class SessionOnSubscribe implements Observable.OnSubscribe {
	private final LoginPresenter presenter;

	private SessionOnSubscribe(LoginPresenter presenter) {
		this.presenter = presenter;
	}

	public static Observable.OnSubscribe create(LoginPresenter presenter) {
		return new SessionOnSubscribe(presenter);
	}

	@Override
	public void call(Object object) {
		presenter.fetchLoginSession((Subscriber) object);
	}
}
