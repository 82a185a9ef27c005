/*
 * Used by upload. Each subscription calls doUpload with the prepared LiveUploadData.
 */
package com.evrilin.android.auth.logic.employment;

import com.evrilin.android.auth.logic.model.LiveUploadData;

import rx.Observable;
import rx.Subscriber;

final class UploadOnSubscribe implements Observable.OnSubscribe {
    private final VerifyPresenter presenter;
    private final LiveUploadData data;

    private UploadOnSubscribe(VerifyPresenter presenter, LiveUploadData data) {
        this.presenter = presenter;
        this.data = data;
    }

    public static Observable.OnSubscribe create(VerifyPresenter presenter, LiveUploadData data) {
        return new UploadOnSubscribe(presenter, data);
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        // doUpload emits the liveness upload response or routes any exception to onError, so a
        // failed request reaches the error consumer and is not thrown here.
        this.presenter.doUpload(this.data, (Subscriber) obj);
    }
}
