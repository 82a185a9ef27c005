/*
 * Subscription body that carries the feedback type and content captured when submitFeedback was
 * called. Once subscribed on the io scheduler, it passes them with the subscriber to
 * FeedbackPresenter.sendFeedback.
 */
package com.evrilin.android.setting.presenter;

import rx.Subscriber;

final class SubmitFeedbackOnSubscribe implements rx.Observable.OnSubscribe {

    private final FeedbackPresenter presenter;
    /**
     * Each subscription sends these same stored values again, so resubscribing the Observable
     * submits the feedback once more.
     */
    private final String type;
    private final String content;

    private SubmitFeedbackOnSubscribe(FeedbackPresenter presenter, String type, String content) {
        this.presenter = presenter;
        this.type = type;
        this.content = content;
    }

    public static rx.Observable.OnSubscribe create(FeedbackPresenter presenter, String type, String content) {
        return new SubmitFeedbackOnSubscribe(presenter, type, content);
    }

    @Override
    public void call(Object subscriber) {
        presenter.sendFeedback(type, content, (Subscriber) subscriber);
    }
}
