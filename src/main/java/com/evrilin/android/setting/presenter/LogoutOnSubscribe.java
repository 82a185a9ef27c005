/*
 * Subscription body for the logout Observable. On subscribe it hands the raw subscriber to
 * UpdatePresenter.requestLogout, which makes the server call and emits its response or error.
 */
package com.evrilin.android.setting.presenter;

import rx.Subscriber;

final class LogoutOnSubscribe implements rx.Observable.OnSubscribe {

    private final UpdatePresenter presenter;

    private LogoutOnSubscribe(UpdatePresenter presenter) {
        this.presenter = presenter;
    }

    public static rx.Observable.OnSubscribe create(UpdatePresenter presenter) {
        return new LogoutOnSubscribe(presenter);
    }

    @Override
    public void call(Object subscriber) {
        presenter.requestLogout((Subscriber) subscriber);
    }
}
