/*
 * Error callback that forwards a Throwable to PhoneAuthPresenter.onInitError. Unlike the other
 * error actions, it captures only the presenter and no request data.
 */
package com.evrilin.android.auth.logic.employment;

import rx.functions.Action1;

final class ErrorHandler implements Action1 {
    private final PhoneAuthPresenter presenter;

    private ErrorHandler(PhoneAuthPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(PhoneAuthPresenter presenter) {
        return new ErrorHandler(presenter);
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        this.presenter.onInitError((Throwable) obj);
    }
}
