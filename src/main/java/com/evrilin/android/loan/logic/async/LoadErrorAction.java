/*
 * Adapts a MainPresenter to an RxJava error handler. The request id fixed at creation travels with
 * the throwable into onRceiptError, so the presenter receives which request failed.
 */
package com.evrilin.android.loan.logic.async;

import rx.functions.Action1;

final class LoadErrorAction implements Action1<Throwable> {

    private final MainPresenter loader;
    private final Long requestId;

    private LoadErrorAction(MainPresenter loader, Long requestId) {
        this.loader = loader;
        this.requestId = requestId;
    }

    public static Action1<Throwable> create(MainPresenter loader, Long requestId) {
        return new LoadErrorAction(loader, requestId);
    }

    @Override
    public void call(Throwable throwable) {
        loader.onRceiptError(requestId, throwable);
    }
}
