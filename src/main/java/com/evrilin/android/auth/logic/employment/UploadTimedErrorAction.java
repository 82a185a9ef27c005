/*
 * Rx error action that pairs each failure with a timestamp fixed when the action was created, and
 * passes both to PersonalInfoPresenter.onPersonalInfoError so the handler knows which request the
 * error belongs to.
 */
package com.evrilin.android.auth.logic.employment;

import rx.functions.Action1;

final class UploadTimedErrorAction implements Action1 {

    private final PersonalInfoPresenter presenter;
    private final long timestamp;

    private UploadTimedErrorAction(PersonalInfoPresenter presenter, long timestamp) {
        this.presenter = presenter;
        this.timestamp = timestamp;
    }

    public static Action1 create(PersonalInfoPresenter presenter, long timestamp) {
        return new UploadTimedErrorAction(presenter, timestamp);
    }

    @Override
    public void call(Object error) {
        presenter.onPersonalInfoError(timestamp, (Throwable) error);
    }
}
