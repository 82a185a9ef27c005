/*
 * Adapts LoanAuthPresenter.handleError to RxJava's Action1 for the error slot of subscribe,
 * casting the raw argument to the Throwable that onError delivers.
 */
package com.mitator.android.auth.presenter;

import rx.functions.Action1;

final class ErrorAction implements Action1 {
    private final LoanAuthPresenter presenter;

    private ErrorAction(LoanAuthPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(LoanAuthPresenter presenter) {
        return new ErrorAction(presenter);
    }

    @Override
    public void call(Object o) {
        presenter.handleError((Throwable) o);
    }
}
