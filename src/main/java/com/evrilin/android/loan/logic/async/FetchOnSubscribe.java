/*
 * Adapts a MainPresenter and a query string to an RxJava OnSubscribe. Each subscription calls
 * fetchLocal with the stored query and the subscriber, so the same query is reused if the
 * observable is subscribed again.
 */
package com.evrilin.android.loan.logic.async;

import rx.Observable;
import rx.Subscriber;

final class FetchOnSubscribe implements Observable.OnSubscribe<Object> {

    private final MainPresenter loader;
    private final String query;

    private FetchOnSubscribe(MainPresenter loader, String query) {
        this.loader = loader;
        this.query = query;
    }

    public static Observable.OnSubscribe<Object> create(MainPresenter loader, String query) {
        return new FetchOnSubscribe(loader, query);
    }

    @Override
    public void call(Subscriber<? super Object> subscriber) {
        loader.fetchLocal(query, subscriber);
    }
}
