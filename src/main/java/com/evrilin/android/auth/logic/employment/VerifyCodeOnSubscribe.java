/*
 * Runs VerifyCodePresenter.requestVerifyCode on each subscription with the stored mobile number
 * and type. sendVerifyCode subscribes it on the SchedulerHolder.io scheduler, so the request runs
 * there.
 */
package com.evrilin.android.auth.logic.employment;

import rx.Observable;
import rx.Subscriber;

/**
 * OnSubscribe：{@link VerifyCodePresenter#requestVerifyCode(String, String, Subscriber)}
 */
final class VerifyCodeOnSubscribe implements Observable.OnSubscribe {
    private final VerifyCodePresenter presenter;
    private final String mobile;
    /**
     * Carries the templateCode given to sendVerifyCode.
     */
    private final String type;

    private VerifyCodeOnSubscribe(VerifyCodePresenter presenter, String mobile, String type) {
        this.presenter = presenter;
        this.mobile = mobile;
        this.type = type;
    }

    public static Observable.OnSubscribe create(VerifyCodePresenter presenter, String mobile, String type) {
        return new VerifyCodeOnSubscribe(presenter, mobile, type);
    }

    @Override
    public void call(Object subscriber) {
        presenter.requestVerifyCode(mobile, type, (Subscriber) subscriber);
    }
}
