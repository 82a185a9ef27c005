/*
 * Defers VerifyPresenter.emitVerifyFiles until subscription. Each subscribe call runs it again
 * with the same source and target files and the new subscriber, so the work is repeated per
 * subscription.
 */
package com.evrilin.android.auth.logic.employment;

import java.io.File;

import rx.Observable;
import rx.Subscriber;

/**
 * OnSubscribe：{@link VerifyPresenter#emitVerifyFiles(File, File, Subscriber)}
 */
final class FileUploadOnSubscribe implements Observable.OnSubscribe {
    private final VerifyPresenter presenter;
    /**
     * Both files stay fixed for the life of this object and are passed in source, target order.
     */
    private final File sourceFile;
    private final File targetFile;

    private FileUploadOnSubscribe(VerifyPresenter presenter, File sourceFile, File targetFile) {
        this.presenter = presenter;
        this.sourceFile = sourceFile;
        this.targetFile = targetFile;
    }

    public static Observable.OnSubscribe create(VerifyPresenter presenter, File sourceFile, File targetFile) {
        return new FileUploadOnSubscribe(presenter, sourceFile, targetFile);
    }

    @Override
    public void call(Object subscriber) {
        presenter.emitVerifyFiles(sourceFile, targetFile, (Subscriber) subscriber);
    }
}
