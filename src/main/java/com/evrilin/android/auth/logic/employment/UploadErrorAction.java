/*
 * Rx error action bound to one PersonalInfoPresenter; each error object is cast to Throwable and
 * passed to onFetchError.
 */
package com.evrilin.android.auth.logic.employment;

import rx.functions.Action1;

final class UploadErrorAction implements Action1 {

    private final PersonalInfoPresenter presenter;

    private UploadErrorAction(PersonalInfoPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(PersonalInfoPresenter presenter) {
        return new UploadErrorAction(presenter);
    }

    @Override
    public void call(Object error) {
        presenter.onFetchError((Throwable) error);
    }
}
