/*
 * Rx error callback for requestSms. It casts the value to Throwable and calls onSmsFailed, which
 * marks the countdown finished and shows a network error.
 */
package com.evrilin.android.auth.logic.employment;

import rx.functions.Action1;

final class PhoneAuthErrorAction implements Action1 {

    private final PhoneAuthPresenter presenter;

    private PhoneAuthErrorAction(PhoneAuthPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 of(PhoneAuthPresenter presenter) {
        return new PhoneAuthErrorAction(presenter);
    }

    @Override
    public void call(Object o) {
        presenter.onSmsFailed((Throwable) o);
    }
}
