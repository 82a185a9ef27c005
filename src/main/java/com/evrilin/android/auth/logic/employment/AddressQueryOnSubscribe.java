/*
 * Runs AddressPicker.fetchAddress each time the Observable is subscribed, passing the stored
 * strings and the subscriber.
 */
package com.evrilin.android.auth.logic.employment;

import rx.Observable;
import rx.Subscriber;

/**
 * OnSubscribe：{@link AddressPicker#fetchAddress(String, String, Subscriber)}
 */
final class AddressQueryOnSubscribe implements Observable.OnSubscribe {
    private final AddressPicker presenter;
    /**
     * queryAddress stores the longitude here and the latitude in keyword, and call passes them to
     * fetchAddress in that same order.
     */
    private final String code;
    private final String keyword;

    private AddressQueryOnSubscribe(AddressPicker presenter, String code, String keyword) {
        this.presenter = presenter;
        this.code = code;
        this.keyword = keyword;
    }

    public static Observable.OnSubscribe create(AddressPicker presenter, String code, String keyword) {
        return new AddressQueryOnSubscribe(presenter, code, keyword);
    }

    @Override
    public void call(Object subscriber) {
        presenter.fetchAddress(code, keyword, (Subscriber) subscriber);
    }
}
