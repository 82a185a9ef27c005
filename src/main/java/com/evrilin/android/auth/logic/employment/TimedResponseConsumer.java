/*
 * Passes each response, cast to ApiResponseObj, to PersonalInfoPresenter.onPersonalInfoLoaded
 * along with a timestamp fixed when the consumer was created.
 */
package com.evrilin.android.auth.logic.employment;

import com.evrilin.android.common.api.model.ApiResponseObj;

import rx.functions.Action1;

/**
 * Consumer：{@link PersonalInfoPresenter#onPersonalInfoLoaded(long, ApiResponseObj)}
 */
final class TimedResponseConsumer implements Action1 {
    private final PersonalInfoPresenter handler;
    /**
     * A primitive long fixed at creation, so the same value goes with every response this consumer
     * handles.
     */
    private final long timestamp;

    private TimedResponseConsumer(PersonalInfoPresenter handler, long timestamp) {
        this.handler = handler;
        this.timestamp = timestamp;
    }

    public static Action1 create(PersonalInfoPresenter handler, long timestamp) {
        return new TimedResponseConsumer(handler, timestamp);
    }

    @Override
    public void call(Object model) {
        handler.onPersonalInfoLoaded(timestamp, (ApiResponseObj) model);
    }
}
