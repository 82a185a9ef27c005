/*
 * Rx next callback for requestCaptcha. It casts each emitted value to ApiResponseObj and hands it
 * to onCaptchaResult, which opens the captcha dialog on success; a value of any other type throws
 * ClassCastException here.
 */
package com.evrilin.android.auth.logic.employment;

import com.evrilin.android.common.api.model.ApiResponseObj;

import rx.functions.Action1;

final class PhoneAuthCaptchaOkAction implements Action1 {

    private final PhoneAuthPresenter presenter;

    private PhoneAuthCaptchaOkAction(PhoneAuthPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 of(PhoneAuthPresenter presenter) {
        return new PhoneAuthCaptchaOkAction(presenter);
    }

    @Override
    public void call(Object o) {
        presenter.onCaptchaResult((ApiResponseObj) o);
    }
}
