/*
 * Success callback for uploadFace. onUploadData casts the emitted object to LiveUploadData and
 * passes it to the view, skipping the call when no view is attached.
 */
package com.evrilin.android.auth.logic.employment;

import rx.functions.Action1;

final class UploadDataAction implements Action1 {
    private final VerifyPresenter presenter;

    private UploadDataAction(VerifyPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(VerifyPresenter presenter) {
        return new UploadDataAction(presenter);
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        this.presenter.onUploadData(obj);
    }
}
