/*
 * Error callback that forwards a Throwable to PhoneAuthPresenter.onVerifyError. It adds the
 * request id, name, number and code captured at creation, so the failure can be matched to the
 * verification attempt that caused it.
 */
package com.evrilin.android.auth.logic.employment;

import rx.functions.Action1;

final class ErrorAction implements Action1 {
    private final PhoneAuthPresenter presenter;
    private final long requestId;
    private final String name;
    private final String number;
    private final String code;

    private ErrorAction(PhoneAuthPresenter presenter, long requestId, String name, String number, String code) {
        this.presenter = presenter;
        this.requestId = requestId;
        this.name = name;
        this.number = number;
        this.code = code;
    }

    public static Action1 create(PhoneAuthPresenter presenter, long requestId, String name, String number, String code) {
        return new ErrorAction(presenter, requestId, name, number, code);
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        // Passing a non-Throwable here would fail the cast at runtime.
        this.presenter.onVerifyError(this.requestId, this.name, this.number, this.code, (Throwable) obj);
    }
}
