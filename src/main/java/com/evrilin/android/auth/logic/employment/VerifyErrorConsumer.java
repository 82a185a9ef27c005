/*
 * Forwards errors from the verification code request, cast to Throwable, to
 * VerifyCodePresenter.onVerifyFailed, which finishes the countdown and shows the network error.
 */
package com.evrilin.android.auth.logic.employment;

import rx.functions.Action1;

/**
 * Consumer：{@link VerifyCodePresenter#onVerifyFailed(Throwable)}
 */
final class VerifyErrorConsumer implements Action1 {
    private final VerifyCodePresenter presenter;

    private VerifyErrorConsumer(VerifyCodePresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(VerifyCodePresenter presenter) {
        return new VerifyErrorConsumer(presenter);
    }

    @Override
    public void call(Object throwable) {
        presenter.onVerifyFailed((Throwable) throwable);
    }
}
