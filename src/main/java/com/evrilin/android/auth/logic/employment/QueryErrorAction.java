/*
 * Error callback for queryAuth that forwards the Throwable to onLoadError, where loading is hidden
 * and the throwable's message is shown as the error.
 */
package com.evrilin.android.auth.logic.employment;

import rx.functions.Action1;

final class QueryErrorAction implements Action1 {
    private final VerifyPresenter presenter;

    private QueryErrorAction(VerifyPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(VerifyPresenter presenter) {
        return new QueryErrorAction(presenter);
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        this.presenter.onLoadError((Throwable) obj);
    }
}
