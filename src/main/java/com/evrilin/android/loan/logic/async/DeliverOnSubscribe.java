/*
 * Adapts a MainPresenter to an RxJava OnSubscribe. Each subscription calls fetchMainAd with the
 * subscriber, so that method decides what is emitted and when the stream ends.
 */
package com.evrilin.android.loan.logic.async;

import rx.Observable;
import rx.Subscriber;

final class DeliverOnSubscribe implements Observable.OnSubscribe<Object> {

    private final MainPresenter loader;

    private DeliverOnSubscribe(MainPresenter loader) {
        this.loader = loader;
    }

    public static Observable.OnSubscribe<Object> create(MainPresenter loader) {
        return new DeliverOnSubscribe(loader);
    }

    @Override
    public void call(Subscriber<? super Object> subscriber) {
        loader.fetchMainAd(subscriber);
    }
}
