/*
 * Rx result action bound to one PersonalInfoPresenter; each emitted object is cast to
 * ApiResponseObj and passed to onPersonalInfoFetched.
 */
package com.evrilin.android.auth.logic.employment;

import com.evrilin.android.common.api.model.ApiResponseObj;

import rx.functions.Action1;

final class UploadResultAction implements Action1 {

    private final PersonalInfoPresenter presenter;

    private UploadResultAction(PersonalInfoPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(PersonalInfoPresenter presenter) {
        return new UploadResultAction(presenter);
    }

    @Override
    public void call(Object response) {
        presenter.onPersonalInfoFetched((ApiResponseObj) response);
    }
}
