/*
 * Error callback that casts its argument to Throwable and hands it to LoginPresenter2.onError; a
 * non-Throwable argument would throw ClassCastException.
 */
package com.evrilin.android.account.logic.presenter;

import rx.functions.Action1;

final class ThrowableAction implements Action1 {
  private final LoginPresenter2 target;

  private ThrowableAction(LoginPresenter2 target) {
    this.target = target;
  }

  public static Action1 create(LoginPresenter2 target) {
    return new ThrowableAction(target);
  }

  @Override
  public void call(Object p0) {
    target.onError((Throwable) p0);
  }
}
