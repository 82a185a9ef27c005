/*
 * Each subscription calls VerifyPresenter.emitAuthQuery with its Subscriber. That method emits the
 * authentication query response or sends any exception to onError, and queryAuth runs it on the io
 * scheduler.
 */
package com.evrilin.android.auth.logic.employment;

import rx.Observable;
import rx.Subscriber;

final class QueryCheckOnSubscribe implements Observable.OnSubscribe {
    private final VerifyPresenter presenter;

    private QueryCheckOnSubscribe(VerifyPresenter presenter) {
        this.presenter = presenter;
    }

    public static Observable.OnSubscribe create(VerifyPresenter presenter) {
        return new QueryCheckOnSubscribe(presenter);
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        this.presenter.emitAuthQuery((Subscriber) obj);
    }
}
