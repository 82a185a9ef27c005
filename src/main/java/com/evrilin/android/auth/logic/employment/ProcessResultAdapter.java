/*
 * Rx result action bound to one EmploymentPresenter; each emitted object is cast to ApiResponseObj
 * and forwarded to onEmploymentInfoResult for handling.
 */
package com.evrilin.android.auth.logic.employment;

import com.evrilin.android.common.api.model.ApiResponseObj;

import rx.functions.Action1;

final class ProcessResultAdapter implements Action1 {

    private final EmploymentPresenter presenter;

    private ProcessResultAdapter(EmploymentPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(EmploymentPresenter presenter) {
        return new ProcessResultAdapter(presenter);
    }

    @Override
    public void call(Object response) {
        presenter.onEmploymentInfoResult((ApiResponseObj) response);
    }
}
