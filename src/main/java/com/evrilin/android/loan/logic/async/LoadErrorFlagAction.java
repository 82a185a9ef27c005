/*
 * Adapts a MainPresenter to an RxJava error handler that forwards the throwable to onStartupError,
 * together with the request id and boolean flag captured at creation. Both values are final, so
 * each request needs its own instance.
 */
package com.evrilin.android.loan.logic.async;

import rx.functions.Action1;

final class LoadErrorFlagAction implements Action1<Throwable> {

    private final MainPresenter loader;
    private final Long requestId;
    private final boolean flag;

    private LoadErrorFlagAction(MainPresenter loader, Long requestId, boolean flag) {
        this.loader = loader;
        this.requestId = requestId;
        this.flag = flag;
    }

    public static Action1<Throwable> create(MainPresenter loader, Long requestId, boolean flag) {
        return new LoadErrorFlagAction(loader, requestId, flag);
    }

    @Override
    public void call(Throwable throwable) {
        loader.onStartupError(requestId, flag, throwable);
    }
}
