/*
 * Adapts an Rx error callback to SharePresenter.handleError, casting the untyped argument to
 * Throwable.
 */
package com.evrilin.android.common.ui.share.presenter;

import rx.functions.Action1;

final class ErrorAction implements Action1 {

    private final SharePresenter presenter;

    private ErrorAction(SharePresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 of(SharePresenter presenter) {
        return new ErrorAction(presenter);
    }

    @Override
    public void call(Object o) {
        // Rx error handlers always receive a Throwable, so this cast holds.
        presenter.handleError((Throwable) o);
    }
}
