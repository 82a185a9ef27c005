/*
 * Rx error action bound to one EmploymentPresenter; each error object is cast to Throwable and
 * forwarded to onEmploymentError.
 */
package com.evrilin.android.auth.logic.employment;

import rx.functions.Action1;

final class ProcessErrorAdapter implements Action1 {

    private final EmploymentPresenter presenter;

    private ProcessErrorAdapter(EmploymentPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(EmploymentPresenter presenter) {
        return new ProcessErrorAdapter(presenter);
    }

    @Override
    public void call(Object error) {
        presenter.onEmploymentError((Throwable) error);
    }
}
