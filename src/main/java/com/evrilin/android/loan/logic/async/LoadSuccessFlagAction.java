/*
 * Success handler that forwards emitted data to MainPresenter.onStartupResult, along with the
 * request id and flag fixed at creation. It is the success counterpart of LoadErrorFlagAction,
 * which carries the same pair of values.
 */
package com.evrilin.android.loan.logic.async;

import rx.functions.Action1;

final class LoadSuccessFlagAction implements Action1<Object> {

    private final MainPresenter loader;
    private final Long requestId;
    private final boolean flag;

    private LoadSuccessFlagAction(MainPresenter loader, Long requestId, boolean flag) {
        this.loader = loader;
        this.requestId = requestId;
        this.flag = flag;
    }

    public static Action1<Object> create(MainPresenter loader, Long requestId, boolean flag) {
        return new LoadSuccessFlagAction(loader, requestId, flag);
    }

    @Override
    public void call(Object data) {
        loader.onStartupResult(requestId, flag, data);
    }
}
