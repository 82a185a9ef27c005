/*
 * Synchronously emits the stored VERSION_GUIDE_DISPLAYED_KEY preference, defaulting to false, and
 * then completes. SplashActivity subscribes with a one-second delay, and proceedAfterInit sets the
 * key to true when it opens the guide. The class holds no state, so a single shared instance
 * serves every subscriber.
 */
package com.dratarex.android.qdd.ui.activity;

import com.evrilin.android.common.utils.PreferenceUtils;

import rx.Observable;
import rx.Subscriber;

final class VersionGuideOnSubscribe implements Observable.OnSubscribe {

    private static final VersionGuideOnSubscribe INSTANCE = new VersionGuideOnSubscribe();

    private VersionGuideOnSubscribe() {
    }

    public static Observable.OnSubscribe getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        Subscriber subscriber = (Subscriber) o;

        subscriber.onNext(PreferenceUtils.getInstance().getBoolean("VERSION_GUIDE_DISPLAYED_KEY", false));
        subscriber.onCompleted();
    }
}
