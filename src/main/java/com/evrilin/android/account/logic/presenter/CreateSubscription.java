package com.evrilin.android.account.logic.presenter;

import rx.Observable;
import rx.Subscriber;

/**
 * Rx OnSubscribe that holds the three strings until subscription, then calls doLogin on the target
 * with them in the order mobile, password, verifyCode.
 */
final class CreateSubscription implements Observable.OnSubscribe {
  private final LoginPresenter2 target;

  private final String mobile;

  private final String password;

  private final String verifyCode;

  private CreateSubscription(LoginPresenter2 target, String mobile, String password,
      String verifyCode) {
    this.target = target;
    this.mobile = mobile;
    this.password = password;
    this.verifyCode = verifyCode;
  }

  public static Observable.OnSubscribe create(LoginPresenter2 target, String mobile, String password,
      String verifyCode) {
    return new CreateSubscription(target, mobile, password, verifyCode);
  }

  @Override
  public void call(Object p0) {
    target.doLogin(mobile, password, verifyCode, (Subscriber) p0);
  }
}
