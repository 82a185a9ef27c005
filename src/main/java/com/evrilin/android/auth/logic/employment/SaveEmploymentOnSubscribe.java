/*
 * Starts the employment upload only when the Observable built in saveEmploymentInfo is subscribed.
 * It calls doSaveEmployment with the stored data and the subscriber, which receives the response
 * or the error.
 */
package com.evrilin.android.auth.logic.employment;

import com.evrilin.android.auth.logic.model.EmploymentData;

import rx.Observable;
import rx.Subscriber;

/**
 * OnSubscribe：{@link EmploymentPresenter#doSaveEmployment(EmploymentData, Subscriber)}
 */
final class SaveEmploymentOnSubscribe implements Observable.OnSubscribe {
    private final EmploymentPresenter presenter;
    /**
     * Reused on every subscription, so each subscription uploads it again.
     */
    private final EmploymentData data;

    private SaveEmploymentOnSubscribe(EmploymentPresenter presenter, EmploymentData data) {
        this.presenter = presenter;
        this.data = data;
    }

    public static Observable.OnSubscribe create(EmploymentPresenter presenter, EmploymentData data) {
        return new SaveEmploymentOnSubscribe(presenter, data);
    }

    @Override
    public void call(Object subscriber) {
        presenter.doSaveEmployment(data, (Subscriber) subscriber);
    }
}
