/*
 * Supplies the Observable's subscribe step: each subscription calls the loader's subscribeBanner
 * with its subscriber, so the fetch runs once per subscription.
 */
package com.mitator.android.main.banner;

import rx.Observable;
import rx.Subscriber;

final class BannerSubscribe implements Observable.OnSubscribe {

    private final BannerLoader loader;

    private BannerSubscribe(BannerLoader loader) {
        this.loader = loader;
    }

    public static Observable.OnSubscribe create(BannerLoader loader) {
        return new BannerSubscribe(loader);
    }

    @Override
    public void call(Object subscriber) {
        this.loader.subscribeBanner((Subscriber) subscriber);
    }
}
