/*
 * Adapts a MainPresenter to an RxJava Action1, so each emitted item is handed to onMainAdLoaded.
 */
package com.evrilin.android.loan.logic.async;

import rx.functions.Action1;

final class DeliverAction implements Action1<Object> {

    private final MainPresenter loader;

    private DeliverAction(MainPresenter loader) {
        this.loader = loader;
    }

    public static Action1<Object> create(MainPresenter loader) {
        return new DeliverAction(loader);
    }

    @Override
    public void call(Object object) {
        loader.onMainAdLoaded(object);
    }
}
