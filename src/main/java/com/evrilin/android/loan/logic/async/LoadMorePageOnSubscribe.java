/*
 * OnSubscribe for a load-more request. Each subscription calls MsgListPresenter.emitNextPage,
 * which fetches the page number already advanced by loadMore and emits the response, or the error,
 * to this subscriber.
 */
package com.evrilin.android.loan.logic.async;

import rx.Observable;
import rx.Subscriber;

final class LoadMorePageOnSubscribe implements Observable.OnSubscribe<Object> {

    private final MsgListPresenter presenter;

    private LoadMorePageOnSubscribe(MsgListPresenter presenter) {
        this.presenter = presenter;
    }

    public static Observable.OnSubscribe<Object> create(MsgListPresenter presenter) {
        return new LoadMorePageOnSubscribe(presenter);
    }

    @Override
    public void call(Subscriber<? super Object> subscriber) {
        presenter.emitNextPage(subscriber);
    }
}
