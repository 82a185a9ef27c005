/*
 * Adapts an RxJava error callback to AddressPicker. The picker and the request's start time are
 * fixed at creation, and each error is cast to Throwable and handed to onAddressError with that
 * time.
 */
package com.evrilin.android.auth.logic.employment;

import rx.functions.Action1;

/**
 * Consumer：{@link AddressPicker#onAddressError(Long, Throwable)}
 */
final class AddressErrorConsumer implements Action1 {
    private final AddressPicker presenter;
    private final Long requestTime;

    private AddressErrorConsumer(AddressPicker presenter, Long requestTime) {
        this.presenter = presenter;
        this.requestTime = requestTime;
    }

    public static Action1 create(AddressPicker presenter, Long requestTime) {
        return new AddressErrorConsumer(presenter, requestTime);
    }

    @Override
    public void call(Object throwable) {
        presenter.onAddressError(requestTime, (Throwable) throwable);
    }
}
