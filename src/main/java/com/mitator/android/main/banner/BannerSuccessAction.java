/*
 * Adapts the RxJava next callback to BannerLoader: it keeps the loader and one load's start time,
 * and forwards each emitted item with that time to onBannerLoaded.
 */
package com.mitator.android.main.banner;

import rx.functions.Action1;

final class BannerSuccessAction implements Action1 {

    private final BannerLoader loader;

    private final Long timestamp;

    private BannerSuccessAction(BannerLoader loader, Long timestamp) {
        this.loader = loader;
        this.timestamp = timestamp;
    }

    public static Action1 create(BannerLoader loader, Long timestamp) {
        return new BannerSuccessAction(loader, timestamp);
    }

    @Override
    public void call(Object o) {
        // The item is passed on untyped; onBannerLoaded checks whether it is a list response.
        this.loader.onBannerLoaded(this.timestamp, o);
    }
}
