/*
 * Forwards each error item, cast to Throwable, to VerifyPresenter.onVerifyError, holding no state
 * beyond the presenter.
 */
package com.evrilin.android.auth.logic.employment;

import rx.functions.Action1;

/**
 * Consumer：{@link VerifyPresenter#onVerifyError(Throwable)}
 */
final class StatusErrorConsumer implements Action1 {
    private final VerifyPresenter presenter;

    private StatusErrorConsumer(VerifyPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(VerifyPresenter presenter) {
        return new StatusErrorConsumer(presenter);
    }

    @Override
    public void call(Object throwable) {
        presenter.onVerifyError((Throwable) throwable);
    }
}
