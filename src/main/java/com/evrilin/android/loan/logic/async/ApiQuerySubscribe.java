/*
 * Adapts an ApiQuery call into an RxJava OnSubscribe. Each subscription passes the stored argument
 * and the subscriber, cast to Subscriber, to the owner's fetchTo, which is left to emit the
 * result.
 */
package com.evrilin.android.loan.logic.async;

import rx.Observable;
import rx.Subscriber;

final class ApiQuerySubscribe implements Observable.OnSubscribe {

    private final ApiQuery owner;
    private final String argument;

    private ApiQuerySubscribe(ApiQuery owner, String argument) {
        this.owner = owner;
        this.argument = argument;
    }

    public static Observable.OnSubscribe create(ApiQuery owner, String argument) {
        return new ApiQuerySubscribe(owner, argument);
    }

    @Override
    public void call(Object o) {
        this.owner.fetchTo(this.argument, (Subscriber) o);
    }
}
