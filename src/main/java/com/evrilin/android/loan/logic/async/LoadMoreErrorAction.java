/*
 * Error handler for a load-more request. It forwards the throwable to
 * MsgListPresenter.onLoadMoreError, which rolls page back by one before telling the listener.
 */
package com.evrilin.android.loan.logic.async;

import rx.functions.Action1;

final class LoadMoreErrorAction implements Action1<Throwable> {

    private final MsgListPresenter presenter;

    private LoadMoreErrorAction(MsgListPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1<Throwable> create(MsgListPresenter presenter) {
        return new LoadMoreErrorAction(presenter);
    }

    @Override
    public void call(Throwable throwable) {
        presenter.onLoadMoreError(throwable);
    }
}
