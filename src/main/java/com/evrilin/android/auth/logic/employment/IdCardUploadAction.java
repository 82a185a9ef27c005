/*
 * Success callback used by VerifyPresenter.upload. The emitted ApiResponseObj goes to
 * onUploadResult, which hides loading and reports the parsed status to the view.
 */
package com.evrilin.android.auth.logic.employment;

import com.evrilin.android.common.api.model.ApiResponseObj;

import rx.functions.Action1;

final class IdCardUploadAction implements Action1 {
    private final VerifyPresenter presenter;

    private IdCardUploadAction(VerifyPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(VerifyPresenter presenter) {
        return new IdCardUploadAction(presenter);
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        this.presenter.onUploadResult((ApiResponseObj) obj);
    }
}
