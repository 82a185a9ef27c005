/*
 * Delivers each emitted response to AddressPicker.onAddressResult together with the request start
 * time fixed at creation, which the picker pairs with its own end time before calling back.
 */
package com.evrilin.android.auth.logic.employment;

import rx.functions.Action1;

/**
 * Consumer：{@link AddressPicker#onAddressResult(Long, Object)}
 */
final class AddressResultConsumer implements Action1 {
    private final AddressPicker presenter;
    private final Long requestTime;

    private AddressResultConsumer(AddressPicker presenter, Long requestTime) {
        this.presenter = presenter;
        this.requestTime = requestTime;
    }

    public static Action1 create(AddressPicker presenter, Long requestTime) {
        return new AddressResultConsumer(presenter, requestTime);
    }

    @Override
    public void call(Object item) {
        presenter.onAddressResult(requestTime, item);
    }
}
