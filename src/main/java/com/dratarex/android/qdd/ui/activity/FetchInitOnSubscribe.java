/*
 * An RxJava OnSubscribe that hands each subscriber to SplashActivity.fetchInitData, which runs the
 * init request and emits its result or an error; loadInitData builds its Observable from this.
 */
package com.dratarex.android.qdd.ui.activity;

import rx.Observable;
import rx.Subscriber;

final class FetchInitOnSubscribe implements Observable.OnSubscribe {

    private final SplashActivity activity;

    private FetchInitOnSubscribe(SplashActivity activity) {
        this.activity = activity;
    }

    public static Observable.OnSubscribe create(SplashActivity activity) {
        return new FetchInitOnSubscribe(activity);
    }

    @Override
    public void call(Object o) {
        activity.fetchInitData((Subscriber) o);
    }
}
