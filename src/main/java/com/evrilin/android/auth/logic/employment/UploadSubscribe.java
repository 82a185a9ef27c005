/*
 * Observable source that hands each new subscriber to PersonalInfoPresenter.fetchPersonalInfo, so
 * the fetch runs once per subscription.
 */
package com.evrilin.android.auth.logic.employment;

import rx.Observable;
import rx.Subscriber;

final class UploadSubscribe implements Observable.OnSubscribe {

    private final PersonalInfoPresenter presenter;

    private UploadSubscribe(PersonalInfoPresenter presenter) {
        this.presenter = presenter;
    }

    public static Observable.OnSubscribe create(PersonalInfoPresenter presenter) {
        return new UploadSubscribe(presenter);
    }

    @Override
    public void call(Object subscriber) {
        presenter.fetchPersonalInfo((Subscriber) subscriber);
    }
}
