/*
 * Adapts the RxJava error callback to BannerLoader: it keeps the loader and the start time of one
 * load, and passes both, with the error, to onBannerError.
 */
package com.mitator.android.main.banner;

import rx.functions.Action1;

final class BannerErrorAction implements Action1 {

    private final BannerLoader loader;

    private final Long timestamp;

    private BannerErrorAction(BannerLoader loader, Long timestamp) {
        this.loader = loader;
        this.timestamp = timestamp;
    }

    public static Action1 create(BannerLoader loader, Long timestamp) {
        return new BannerErrorAction(loader, timestamp);
    }

    @Override
    public void call(Object o) {
        // RxJava hands the error consumer a Throwable, so this cast matches what it receives.
        this.loader.onBannerError(this.timestamp, (Throwable) o);
    }
}
