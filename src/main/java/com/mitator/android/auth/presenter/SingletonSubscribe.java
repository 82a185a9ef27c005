/*
 * A single shared Observable.OnSubscribe used as the subscribe step in CrawlPresenter.load,
 * created once when the class loads and returned by instance().
 */
package com.mitator.android.auth.presenter;

import rx.Observable;

final class SingletonSubscribe implements Observable.OnSubscribe {
    private static final SingletonSubscribe instance = new SingletonSubscribe();

    private SingletonSubscribe() {
    }

    public static Observable.OnSubscribe instance() {
        return instance;
    }

    @Override
    public void call(Object o) {

    }
}
