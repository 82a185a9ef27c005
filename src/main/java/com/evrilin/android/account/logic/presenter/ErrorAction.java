/*
 * Rx Action1 that casts its argument to Throwable and passes it to
 * RegisterPresenter.onVerificationError, so it works only as an error callback.
 */
package com.evrilin.android.account.logic.presenter;

import rx.functions.Action1;

final class ErrorAction implements Action1 {
  private final RegisterPresenter target;

  private ErrorAction(RegisterPresenter target) {
    this.target = target;
  }

  public static Action1 create(RegisterPresenter target) {
    return new ErrorAction(target);
  }

  @Override
  public void call(Object p0) {
    target.onVerificationError((Throwable) p0);
  }
}
