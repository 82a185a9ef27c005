/*
 * Adapts a MainPresenter to an RxJava Action1 that passes each emitted item to onUpdateLoaded. It
 * holds no state beyond the presenter.
 */
package com.evrilin.android.loan.logic.async;

import rx.functions.Action1;

final class RefreshAction implements Action1<Object> {

    private final MainPresenter loader;

    private RefreshAction(MainPresenter loader) {
        this.loader = loader;
    }

    public static Action1<Object> create(MainPresenter loader) {
        return new RefreshAction(loader);
    }

    @Override
    public void call(Object object) {
        loader.onUpdateLoaded(object);
    }
}
