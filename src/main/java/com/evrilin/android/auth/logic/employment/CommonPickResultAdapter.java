/*
 * Rx result action for the SMS code request: it casts the emitted object to ApiResponseObj and
 * passes it to BankInfoPresenter.onBankInfoResponse, which stores the returned token on success.
 */
package com.evrilin.android.auth.logic.employment;

import com.evrilin.android.common.api.model.ApiResponseObj;

import rx.functions.Action1;

final class CommonPickResultAdapter implements Action1 {

    private final BankInfoPresenter presenter;

    private CommonPickResultAdapter(BankInfoPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(BankInfoPresenter presenter) {
        return new CommonPickResultAdapter(presenter);
    }

    @Override
    public void call(Object response) {
        presenter.onBankInfoResponse((ApiResponseObj) response);
    }
}
