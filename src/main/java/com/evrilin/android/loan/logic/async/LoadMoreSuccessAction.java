/*
 * Success handler for a load-more request. It passes the emitted item to
 * MsgListPresenter.onLoadMoreSuccess, where the item is checked for an ApiResponseObj holding a
 * MsgListModel.
 */
package com.evrilin.android.loan.logic.async;

import rx.functions.Action1;

final class LoadMoreSuccessAction implements Action1<Object> {

    private final MsgListPresenter presenter;

    private LoadMoreSuccessAction(MsgListPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1<Object> create(MsgListPresenter presenter) {
        return new LoadMoreSuccessAction(presenter);
    }

    @Override
    public void call(Object object) {
        presenter.onLoadMoreSuccess(object);
    }
}
