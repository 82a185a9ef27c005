/*
 * Subscription body for loadFeedbackTypes. On subscribe it gives the subscriber to
 * FeedbackPresenter.requestTypes, which fetches the feedback types and emits the response or the
 * exception.
 */
package com.evrilin.android.setting.presenter;

import rx.Subscriber;

final class TypesOnSubscribe implements rx.Observable.OnSubscribe {

    private final FeedbackPresenter presenter;

    private TypesOnSubscribe(FeedbackPresenter presenter) {
        this.presenter = presenter;
    }

    public static rx.Observable.OnSubscribe create(FeedbackPresenter presenter) {
        return new TypesOnSubscribe(presenter);
    }

    @Override
    public void call(Object subscriber) {
        presenter.requestTypes((Subscriber) subscriber);
    }
}
