/*
 * Rx result action that casts each emitted object to ApiResponseObj and passes it to
 * BankInfoPresenter.onUploadResponse, together with the upload start time t fixed when the action
 * was created.
 */
package com.evrilin.android.auth.logic.employment;

import com.evrilin.android.common.api.model.ApiResponseObj;

import rx.functions.Action1;

final class BankInfoResultAdapter implements Action1 {

    private final BankInfoPresenter presenter;
    private final long t;

    private BankInfoResultAdapter(BankInfoPresenter presenter, long t) {
        this.presenter = presenter;
        this.t = t;
    }

    public static Action1 create(BankInfoPresenter presenter, long t) {
        return new BankInfoResultAdapter(presenter, t);
    }

    @Override
    public void call(Object response) {
        presenter.onUploadResponse(t, (ApiResponseObj) response);
    }
}
