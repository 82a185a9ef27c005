/*
 * Subscription body for checkUpdate. On subscribe it passes the subscriber to
 * UpdatePresenter.requestUpdate, which builds a SettingApi, fetches update info and emits it or
 * the error.
 */
package com.evrilin.android.setting.presenter;

import rx.Subscriber;

final class UpdateOnSubscribe implements rx.Observable.OnSubscribe {

    private final UpdatePresenter presenter;

    private UpdateOnSubscribe(UpdatePresenter presenter) {
        this.presenter = presenter;
    }

    public static rx.Observable.OnSubscribe create(UpdatePresenter presenter) {
        return new UpdateOnSubscribe(presenter);
    }

    @Override
    public void call(Object subscriber) {
        presenter.requestUpdate((Subscriber) subscriber);
    }
}
