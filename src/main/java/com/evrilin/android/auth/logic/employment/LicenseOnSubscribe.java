/*
 * OnSubscribe run on the io scheduler by runOnIoObserveMain. Each subscription calls loadLicense,
 * which registers the license managers, requests licenses from the network and emits the cached
 * liveness license value.
 */
package com.evrilin.android.auth.logic.employment;

import rx.Observable;
import rx.Subscriber;

final class LicenseOnSubscribe implements Observable.OnSubscribe {
    private final VerifyPresenter presenter;

    private LicenseOnSubscribe(VerifyPresenter presenter) {
        this.presenter = presenter;
    }

    public static Observable.OnSubscribe create(VerifyPresenter presenter) {
        return new LicenseOnSubscribe(presenter);
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        this.presenter.loadLicense((Subscriber) obj);
    }
}
