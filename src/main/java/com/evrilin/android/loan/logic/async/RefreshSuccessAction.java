/*
 * Success handler for a refresh. It passes the emitted item to MsgListPresenter.onRefreshSuccess,
 * which checks it for a MsgListModel before calling the listener.
 */
package com.evrilin.android.loan.logic.async;

import rx.functions.Action1;

final class RefreshSuccessAction implements Action1<Object> {

    private final MsgListPresenter presenter;

    private RefreshSuccessAction(MsgListPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1<Object> create(MsgListPresenter presenter) {
        return new RefreshSuccessAction(presenter);
    }

    @Override
    public void call(Object object) {
        presenter.onRefreshSuccess(object);
    }
}
