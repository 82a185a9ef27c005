/*
 * Success callback for saveImageWithCallback. The emitted value is ignored, and onSaveDone only
 * tells the view, when one is attached, to show its content.
 */
package com.evrilin.android.auth.logic.employment;

import rx.functions.Action1;

final class SaveDoneAction implements Action1 {
    private final VerifyPresenter presenter;

    private SaveDoneAction(VerifyPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(VerifyPresenter presenter) {
        return new SaveDoneAction(presenter);
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        this.presenter.onSaveDone(obj);
    }
}
