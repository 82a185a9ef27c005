/*
 * Forwards each emitted value, untyped, to SharePresenter.handleResponse, which checks its type
 * itself.
 */
package com.evrilin.android.common.ui.share.presenter;

import rx.functions.Action1;

final class ResultAction implements Action1 {

    private final SharePresenter presenter;

    private ResultAction(SharePresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 of(SharePresenter presenter) {
        return new ResultAction(presenter);
    }

    @Override
    public void call(Object o) {
        presenter.handleResponse(o);
    }
}
