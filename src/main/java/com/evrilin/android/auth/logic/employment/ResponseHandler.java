/*
 * Success callback that forwards an ApiResponseObj to PhoneAuthPresenter.onInitResult. It captures
 * only the presenter, matching ErrorHandler on the failure side.
 */
package com.evrilin.android.auth.logic.employment;

import com.evrilin.android.common.api.model.ApiResponseObj;

import rx.functions.Action1;

final class ResponseHandler implements Action1 {
    private final PhoneAuthPresenter presenter;

    private ResponseHandler(PhoneAuthPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(PhoneAuthPresenter presenter) {
        return new ResponseHandler(presenter);
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        // Any other emitted type fails the cast here.
        this.presenter.onInitResult((ApiResponseObj) obj);
    }
}
