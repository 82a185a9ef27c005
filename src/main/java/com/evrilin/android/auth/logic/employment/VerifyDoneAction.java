/*
 * Success callback for saveImage. The emitted value is ignored, and onVerifyDone only hides the
 * view's progress when a view is attached.
 */
package com.evrilin.android.auth.logic.employment;

import rx.functions.Action1;

final class VerifyDoneAction implements Action1 {
    private final VerifyPresenter presenter;

    private VerifyDoneAction(VerifyPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(VerifyPresenter presenter) {
        return new VerifyDoneAction(presenter);
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        this.presenter.onVerifyDone(obj);
    }
}
