/*
 * OnSubscribe that, on each subscription, hands the subscriber to MainPresenter.fetchUpdate. That
 * method alone decides what is emitted, whether an error is sent and when the stream ends.
 */
package com.evrilin.android.loan.logic.async;

import rx.Observable;
import rx.Subscriber;

final class RefreshOnSubscribe implements Observable.OnSubscribe<Object> {

    private final MainPresenter loader;

    private RefreshOnSubscribe(MainPresenter loader) {
        this.loader = loader;
    }

    public static Observable.OnSubscribe<Object> create(MainPresenter loader) {
        return new RefreshOnSubscribe(loader);
    }

    @Override
    public void call(Subscriber<? super Object> subscriber) {
        loader.fetchUpdate(subscriber);
    }
}
