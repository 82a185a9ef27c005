/*
 * Success callback that forwards an ApiResponseObj to PhoneAuthPresenter.onVerifyResult with the
 * request id, name, number and code captured at creation. It is the success counterpart of
 * ErrorAction, which carries the same four values.
 */
package com.evrilin.android.auth.logic.employment;

import com.evrilin.android.common.api.model.ApiResponseObj;

import rx.functions.Action1;

final class ResponseAction implements Action1 {
    private final PhoneAuthPresenter presenter;
    private final long requestId;
    private final String name;
    private final String number;
    private final String code;

    private ResponseAction(PhoneAuthPresenter presenter, long requestId, String name, String number, String code) {
        this.presenter = presenter;
        this.requestId = requestId;
        this.name = name;
        this.number = number;
        this.code = code;
    }

    public static Action1 create(PhoneAuthPresenter presenter, long requestId, String name, String number, String code) {
        return new ResponseAction(presenter, requestId, name, number, code);
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        // The cast is unchecked, so the source must emit ApiResponseObj values or this call fails.
        this.presenter.onVerifyResult(this.requestId, this.name, this.number, this.code, (ApiResponseObj) obj);
    }
}
