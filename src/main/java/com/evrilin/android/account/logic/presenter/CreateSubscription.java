package com.evrilin.android.account.logic.presenter;

import rx.Observable;
import rx.Subscriber;

/**
 * Rx OnSubscribe that holds the three strings until subscription, then calls doLogin on the target
 * with them in the order username, password, blackBox.
 */
final class CreateSubscription implements Observable.OnSubscribe {
  private final LoginPresenter2 target;

  private final String username;

  private final String password;

  private final String blackBox;

  private CreateSubscription(LoginPresenter2 target, String username, String password,
      String blackBox) {
    this.target = target;
    this.username = username;
    this.password = password;
    this.blackBox = blackBox;
  }

  public static Observable.OnSubscribe create(LoginPresenter2 target, String username, String password,
      String blackBox) {
    return new CreateSubscription(target, username, password, blackBox);
  }

  @Override
  public void call(Object p0) {
    target.doLogin(username, password, blackBox, (Subscriber) p0);
  }
}
