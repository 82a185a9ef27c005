/*
 * OnSubscribe created by requestCaptcha with the phone fixed at creation. On each subscription it
 * passes that phone and the subscriber, cast to rx.Subscriber, to requestCaptchaRequest, which
 * emits the AuthApi response or the error.
 */
package com.evrilin.android.auth.logic.employment;

import rx.Observable;

final class PhoneAuthCaptchaOnSubscribe implements Observable.OnSubscribe {

    private final PhoneAuthPresenter presenter;
    private final String phone;

    private PhoneAuthCaptchaOnSubscribe(PhoneAuthPresenter presenter, String phone) {
        this.presenter = presenter;
        this.phone = phone;
    }

    public static Observable.OnSubscribe of(PhoneAuthPresenter presenter, String phone) {
        return new PhoneAuthCaptchaOnSubscribe(presenter, phone);
    }

    @Override
    public void call(Object o) {
        presenter.requestCaptchaRequest(phone, (rx.Subscriber) o);
    }
}
