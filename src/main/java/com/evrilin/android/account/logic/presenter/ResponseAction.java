/*
 * Success callback that pairs each emitted response with the key fixed at creation and passes both
 * to handleLoginResponse; login supplies the mobile number, which is saved as USER_NAME.
 */
package com.evrilin.android.account.logic.presenter;

import rx.functions.Action1;

final class ResponseAction implements Action1 {
  private final LoginPresenter2 target;

  private final String key;

  private ResponseAction(LoginPresenter2 target, String key) {
    this.target = target;
    this.key = key;
  }

  public static Action1 create(LoginPresenter2 target, String key) {
    return new ResponseAction(target, key);
  }

  @Override
  public void call(Object p0) {
    target.handleLoginResponse(key, p0);
  }
}
