/*
 * Adapts LoanAuthPresenter.handleResponse to RxJava's Action1 for the result slot of subscribe,
 * passing each emitted value unchanged; handleResponse does its own type checks.
 */
package com.mitator.android.auth.presenter;

import rx.functions.Action1;

final class ResultAction implements Action1 {
    private final LoanAuthPresenter presenter;

    private ResultAction(LoanAuthPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(LoanAuthPresenter presenter) {
        return new ResultAction(presenter);
    }

    @Override
    public void call(Object o) {
        presenter.handleResponse(o);
    }
}
