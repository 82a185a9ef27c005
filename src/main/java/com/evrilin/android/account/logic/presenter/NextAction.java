/*
 * Rx Action1 that passes each emitted value, as an uncast Object, to
 * RegisterPresenter.onVerificationResult.
 */
package com.evrilin.android.account.logic.presenter;

import rx.functions.Action1;

final class NextAction implements Action1 {
  private final RegisterPresenter target;

  private NextAction(RegisterPresenter target) {
    this.target = target;
  }

  public static Action1 create(RegisterPresenter target) {
    return new NextAction(target);
  }

  @Override
  public void call(Object p0) {
    target.onVerificationResult(p0);
  }
}
