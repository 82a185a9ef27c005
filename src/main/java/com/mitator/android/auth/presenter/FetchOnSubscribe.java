/*
 * Adapts LoanAuthPresenter.fetch to Observable.OnSubscribe: on subscription, the raw argument is
 * the subscriber, and it is handed to fetch, which emits the API result or the error.
 */
package com.mitator.android.auth.presenter;

import rx.Observable;
import rx.Subscriber;

final class FetchOnSubscribe implements Observable.OnSubscribe {

    private final LoanAuthPresenter presenter;

    private FetchOnSubscribe(LoanAuthPresenter presenter) {
        this.presenter = presenter;
    }

    public static Observable.OnSubscribe create(LoanAuthPresenter presenter) {
        return new FetchOnSubscribe(presenter);
    }


    @Override
    public void call(Object o) {
        presenter.fetch((Subscriber) o);
    }
}
