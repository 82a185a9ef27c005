/*
 * Passes each emitted item, uncast and of any type, to VerifyPresenter.onRetryLicense, so that
 * method receives whatever the Observable produced.
 */
package com.evrilin.android.auth.logic.employment;

import rx.functions.Action1;

/**
 * Consumer：{@link VerifyPresenter#onRetryLicense(Object)}
 */
final class ObjectConsumer implements Action1 {
    private final VerifyPresenter presenter;

    private ObjectConsumer(VerifyPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(VerifyPresenter presenter) {
        return new ObjectConsumer(presenter);
    }

    @Override
    public void call(Object license) {
        presenter.onRetryLicense(license);
    }
}
