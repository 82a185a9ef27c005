/*
 * Hands each error an Observable reports to VerifyPresenter.onAuthFailed; the item must be a
 * Throwable, as the cast in call requires.
 */
package com.evrilin.android.auth.logic.employment;

import rx.functions.Action1;

/**
 * Consumer: {@link VerifyPresenter#onAuthFailed(Throwable)}
 */
final class LoadErrorConsumer implements Action1 {
    private final VerifyPresenter presenter;

    private LoadErrorConsumer(VerifyPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(VerifyPresenter presenter) {
        return new LoadErrorConsumer(presenter);
    }

    @Override
    public void call(Object throwable) {
        presenter.onAuthFailed((Throwable) throwable);
    }
}
