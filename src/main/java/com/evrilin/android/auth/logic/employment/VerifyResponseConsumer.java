/*
 * Passes each response uncast to VerifyCodePresenter.onVerifyResult, which itself checks for an
 * ApiResponseObj carrying a VerifiyCodeResult before using it.
 */
package com.evrilin.android.auth.logic.employment;

import rx.functions.Action1;

/**
 * Consumer：{@link VerifyCodePresenter#onVerifyResult(Object)}
 */
final class VerifyResponseConsumer implements Action1 {
    private final VerifyCodePresenter presenter;

    private VerifyResponseConsumer(VerifyCodePresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(VerifyCodePresenter presenter) {
        return new VerifyResponseConsumer(presenter);
    }

    @Override
    public void call(Object response) {
        presenter.onVerifyResult(response);
    }
}
