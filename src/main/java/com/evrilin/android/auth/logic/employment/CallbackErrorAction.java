/*
 * Error callback that forwards a Throwable to PhoneAuthPresenter.onSmsError. It adds the request
 * id, name and number captured when the action was created, so the presenter knows which request
 * failed.
 */
package com.evrilin.android.auth.logic.employment;

import rx.functions.Action1;

final class CallbackErrorAction implements Action1 {
    private final PhoneAuthPresenter presenter;
    private final long requestId;
    private final String name;
    private final String number;

    private CallbackErrorAction(PhoneAuthPresenter presenter, long requestId, String name, String number) {
        this.presenter = presenter;
        this.requestId = requestId;
        this.name = name;
        this.number = number;
    }

    public static Action1 create(PhoneAuthPresenter presenter, long requestId, String name, String number) {
        return new CallbackErrorAction(presenter, requestId, name, number);
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        // The cast is unchecked, so only a Throwable may be passed, as RxJava's onError path does.
        this.presenter.onSmsError(this.requestId, this.name, this.number, (Throwable) obj);
    }
}
