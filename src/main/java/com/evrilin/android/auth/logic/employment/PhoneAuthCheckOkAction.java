/*
 * Rx next callback used by requestSms. Each value is cast to ApiResponseObj and given to
 * onCheckResult, which starts the countdown timer on success or shows the server error on failure.
 */
package com.evrilin.android.auth.logic.employment;

import com.evrilin.android.common.api.model.ApiResponseObj;

import rx.functions.Action1;

final class PhoneAuthCheckOkAction implements Action1 {

    private final PhoneAuthPresenter presenter;

    private PhoneAuthCheckOkAction(PhoneAuthPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 of(PhoneAuthPresenter presenter) {
        return new PhoneAuthCheckOkAction(presenter);
    }

    @Override
    public void call(Object o) {
        presenter.onCheckResult((ApiResponseObj) o);
    }
}
