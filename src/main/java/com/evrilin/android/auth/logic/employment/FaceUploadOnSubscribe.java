/*
 * Defers building a liveness upload until subscription. The captured face data and the target file
 * for the best image are passed, with the Subscriber, to VerifyPresenter.emitUploadData, which
 * writes the images and emits the resulting LiveUploadData.
 */
package com.evrilin.android.auth.logic.employment;

import com.evrilin.android.common.face.liveness.FaceIntentData;

import java.io.File;

import rx.Observable;
import rx.Subscriber;

final class FaceUploadOnSubscribe implements Observable.OnSubscribe {
    private final VerifyPresenter presenter;
    private final FaceIntentData faceData;
    private final File bestFile;

    private FaceUploadOnSubscribe(VerifyPresenter presenter, FaceIntentData faceData, File bestFile) {
        this.presenter = presenter;
        this.faceData = faceData;
        this.bestFile = bestFile;
    }

    public static Observable.OnSubscribe create(VerifyPresenter presenter, FaceIntentData faceData, File bestFile) {
        return new FaceUploadOnSubscribe(presenter, faceData, bestFile);
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        // When uploadFace subscribes, this runs on the io scheduler, so the file writes stay off
        // the main thread.
        this.presenter.emitUploadData(this.faceData, this.bestFile, (Subscriber) obj);
    }
}
