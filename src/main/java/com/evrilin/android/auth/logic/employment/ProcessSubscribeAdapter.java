/*
 * Observable source that hands each new subscriber to EmploymentPresenter.fetchEmploymentInfo, so
 * the fetch runs once per subscription.
 */
package com.evrilin.android.auth.logic.employment;

import rx.Observable;
import rx.Subscriber;

final class ProcessSubscribeAdapter implements Observable.OnSubscribe {

    private final EmploymentPresenter presenter;

    private ProcessSubscribeAdapter(EmploymentPresenter presenter) {
        this.presenter = presenter;
    }

    public static Observable.OnSubscribe create(EmploymentPresenter presenter) {
        return new ProcessSubscribeAdapter(presenter);
    }

    @Override
    public void call(Object subscriber) {
        presenter.fetchEmploymentInfo((Subscriber) subscriber);
    }
}
