/*
 * Each subscription calls PersonalInfoPresenter.savePersonalInfo with its Subscriber, so the save
 * runs on whatever scheduler the subscribing chain chooses, and its result reaches the downstream
 * callbacks.
 */
package com.evrilin.android.auth.logic.employment;

import rx.Observable;
import rx.Subscriber;

final class ViewOnSubscribe implements Observable.OnSubscribe {
    private final PersonalInfoPresenter presenter;

    private ViewOnSubscribe(PersonalInfoPresenter presenter) {
        this.presenter = presenter;
    }

    public static Observable.OnSubscribe create(PersonalInfoPresenter presenter) {
        return new ViewOnSubscribe(presenter);
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        this.presenter.savePersonalInfo((Subscriber) obj);
    }
}
