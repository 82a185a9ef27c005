/*
 * Rx error callback bound to a RegisterPresenter and to an id fixed when it is created; each call
 * passes that same id, with the Throwable, to onRegisterError.
 */
package com.evrilin.android.account.logic.presenter;

import rx.functions.Action1;

final class FailureAction implements Action1 {
  private final RegisterPresenter target;

  private final Long id;

  private FailureAction(RegisterPresenter target, Long id) {
    this.target = target;
    this.id = id;
  }

  public static Action1 create(RegisterPresenter target, Long id) {
    return new FailureAction(target, id);
  }

  @Override
  public void call(Object p0) {
    target.onRegisterError(id, (Throwable) p0);
  }
}
