/*
 * Rx next callback for checkCredentials that carries the request start time and two strings into
 * onSmsSent along with the cast response. checkCredentials fills phone with pwd and code with
 * captcha, so onSmsSent receives them as msg and captcha.
 */
package com.evrilin.android.auth.logic.employment;

import com.evrilin.android.common.api.model.ApiResponseObj;

import rx.functions.Action1;

final class PhoneAuthSubmitOkAction implements Action1 {

    private final PhoneAuthPresenter presenter;
    /**
     * Epoch milliseconds taken in checkCredentials before loading was shown.
     */
    private final long startTime;
    private final String phone;
    private final String code;

    private PhoneAuthSubmitOkAction(PhoneAuthPresenter presenter, long startTime, String phone, String code) {
        this.presenter = presenter;
        this.startTime = startTime;
        this.phone = phone;
        this.code = code;
    }

    public static Action1 of(PhoneAuthPresenter presenter, long startTime, String phone, String code) {
        return new PhoneAuthSubmitOkAction(presenter, startTime, phone, code);
    }

    @Override
    public void call(Object o) {
        presenter.onSmsSent(startTime, phone, code, (ApiResponseObj) o);
    }
}
