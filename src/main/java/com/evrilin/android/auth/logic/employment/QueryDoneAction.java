/*
 * Success callback for queryAuth that passes the emitted value unchanged to onQueryResult, which
 * ignores anything that is not an ApiResponseObj.
 */
package com.evrilin.android.auth.logic.employment;

import rx.functions.Action1;

final class QueryDoneAction implements Action1 {
    private final VerifyPresenter presenter;

    private QueryDoneAction(VerifyPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(VerifyPresenter presenter) {
        return new QueryDoneAction(presenter);
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        this.presenter.onQueryResult(obj);
    }
}
