/*
 * Success handler typed to ApiResponseObj. It hands each response, together with the request id
 * captured at creation, to MainPresenter.onRceiptLoaded, so each result stays paired with the
 * request that produced it.
 */
package com.evrilin.android.loan.logic.async;

import com.evrilin.android.common.api.model.ApiResponseObj;

import rx.functions.Action1;

final class LoadSuccessAction implements Action1<ApiResponseObj> {

    private final MainPresenter loader;
    private final Long requestId;

    private LoadSuccessAction(MainPresenter loader, Long requestId) {
        this.loader = loader;
        this.requestId = requestId;
    }

    public static Action1<ApiResponseObj> create(MainPresenter loader, Long requestId) {
        return new LoadSuccessAction(loader, requestId);
    }

    @Override
    public void call(ApiResponseObj o) {
        loader.onRceiptLoaded(requestId, o);
    }
}
