/*
 * Rx Action1 that forwards each emitted value to RegisterPresenter.onRegisterResult, together with
 * the key and id captured when it was created, so each call reports the same pair.
 */
package com.evrilin.android.account.logic.presenter;

import rx.functions.Action1;

final class ResultAction implements Action1 {
  private final RegisterPresenter target;

  private final String key;

  private final Long id;

  private ResultAction(RegisterPresenter target, String key, Long id) {
    this.target = target;
    this.key = key;
    this.id = id;
  }

  public static Action1 create(RegisterPresenter target, String key, Long id) {
    return new ResultAction(target, key, id);
  }

  @Override
  public void call(Object p0) {
    target.onRegisterResult(key, id, p0);
  }
}
