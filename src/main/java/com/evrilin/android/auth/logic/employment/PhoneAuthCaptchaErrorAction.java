/*
 * Rx error callback for requestCaptcha. It casts each value to Throwable and passes it to
 * onCaptchaError, which hides loading and shows the fixed message through showError4.
 */
package com.evrilin.android.auth.logic.employment;

import rx.functions.Action1;

final class PhoneAuthCaptchaErrorAction implements Action1 {

    private final PhoneAuthPresenter presenter;

    private PhoneAuthCaptchaErrorAction(PhoneAuthPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 of(PhoneAuthPresenter presenter) {
        return new PhoneAuthCaptchaErrorAction(presenter);
    }

    @Override
    public void call(Object o) {
        presenter.onCaptchaError((Throwable) o);
    }
}
