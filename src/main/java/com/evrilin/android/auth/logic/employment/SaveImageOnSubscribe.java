/*
 * Used by saveImage. Each subscription calls emitSaveImage with the stored file and bytes, and
 * that method emits 1 after writeBytes returns, even when the write hit an IOException, because
 * writeBytes only logs it.
 */
package com.evrilin.android.auth.logic.employment;

import java.io.File;

import rx.Observable;
import rx.Subscriber;

final class SaveImageOnSubscribe implements Observable.OnSubscribe {
    private final VerifyPresenter presenter;
    private final File file;
    private final byte[] bytes;

    private SaveImageOnSubscribe(VerifyPresenter presenter, File file, byte[] bytes) {
        this.presenter = presenter;
        this.file = file;
        this.bytes = bytes;
    }

    public static Observable.OnSubscribe create(VerifyPresenter presenter, File file, byte[] bytes) {
        return new SaveImageOnSubscribe(presenter, file, bytes);
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        this.presenter.emitSaveImage(this.file, this.bytes, (Subscriber) obj);
    }
}
