/*
 * OnSubscribe for a refresh. Each subscription calls MsgListPresenter.emitFirstPage, which
 * requests the page that refresh has just reset to 1 and emits the response, or the exception, to
 * this subscriber.
 */
package com.evrilin.android.loan.logic.async;

import rx.Observable;
import rx.Subscriber;

final class RefreshPageOnSubscribe implements Observable.OnSubscribe<Object> {

    private final MsgListPresenter presenter;

    private RefreshPageOnSubscribe(MsgListPresenter presenter) {
        this.presenter = presenter;
    }

    public static Observable.OnSubscribe<Object> create(MsgListPresenter presenter) {
        return new RefreshPageOnSubscribe(presenter);
    }

    @Override
    public void call(Subscriber<? super Object> subscriber) {
        presenter.emitFirstPage(subscriber);
    }
}
