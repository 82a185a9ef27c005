/*
 * Casts each emitted item to ApiResponseObj and passes it to VerifyPresenter.onIdCardResult; any
 * other item type fails the cast with a ClassCastException.
 */
package com.evrilin.android.auth.logic.employment;

import com.evrilin.android.common.api.model.ApiResponseObj;

import rx.functions.Action1;

/**
 * Consumer：{@link VerifyPresenter#onIdCardResult(ApiResponseObj)}
 */
final class ResponseConsumer implements Action1 {
    private final VerifyPresenter presenter;

    private ResponseConsumer(VerifyPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(VerifyPresenter presenter) {
        return new ResponseConsumer(presenter);
    }

    @Override
    public void call(Object result) {
        presenter.onIdCardResult((ApiResponseObj) result);
    }
}
