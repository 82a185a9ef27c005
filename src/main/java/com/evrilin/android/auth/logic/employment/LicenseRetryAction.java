/*
 * Result callback for fetchLicense. Whatever loadLicense emits is passed to onLicenseRetry along
 * with the isLive flag captured at creation, and the presenter then counts the retry and checks
 * the ID-card license again.
 */
package com.evrilin.android.auth.logic.employment;

import rx.functions.Action1;

final class LicenseRetryAction implements Action1 {
    private final VerifyPresenter presenter;
    private final boolean isLive;

    private LicenseRetryAction(VerifyPresenter presenter, boolean isLive) {
        this.presenter = presenter;
        this.isLive = isLive;
    }

    public static Action1 create(VerifyPresenter presenter, boolean isLive) {
        return new LicenseRetryAction(presenter, isLive);
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        this.presenter.onLicenseRetry(this.isLive, obj);
    }
}
