/*
 * Starts the network fetch when an Observable is subscribed, passing the stored code and the raw
 * subscriber to SharePresenter.fetchShares.
 */
package com.evrilin.android.common.ui.share.presenter;

import rx.Observable;
import rx.Subscriber;

final class LoadOnSubscribe implements Observable.OnSubscribe {

    private final SharePresenter presenter;
    private final String code;

    private LoadOnSubscribe(SharePresenter presenter, String code) {
        this.presenter = presenter;
        this.code = code;
    }

    public static Observable.OnSubscribe create(SharePresenter presenter, String code) {
        return new LoadOnSubscribe(presenter, code);
    }

    @Override
    public void call(Object o) {
        // Each subscription starts its own fetch, since nothing here caches or shares the call.
        presenter.fetchShares(code, (Subscriber) o);
    }
}
