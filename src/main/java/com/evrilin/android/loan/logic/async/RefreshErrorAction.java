/*
 * Error handler for a refresh. It forwards the throwable to MsgListPresenter.onRefreshError, which
 * leaves page as refresh set it and only reports errorMsg to the listener.
 */
package com.evrilin.android.loan.logic.async;

import rx.functions.Action1;

final class RefreshErrorAction implements Action1<Throwable> {

    private final MsgListPresenter presenter;

    private RefreshErrorAction(MsgListPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1<Throwable> create(MsgListPresenter presenter) {
        return new RefreshErrorAction(presenter);
    }

    @Override
    public void call(Throwable throwable) {
        presenter.onRefreshError(throwable);
    }
}
