/*
 * Observable.OnSubscribe that keeps a name and a password until subscription, then calls
 * RegisterPresenter.verifyInBackground with them and the subscriber. The work therefore runs on
 * whichever thread subscribes, and it runs again for each new subscription.
 */
package com.evrilin.android.account.logic.presenter;

import rx.Observable;
import rx.Subscriber;

final class SubscribeAction implements Observable.OnSubscribe {
  private final RegisterPresenter target;

  private final String name;

  private final String password;

  private SubscribeAction(RegisterPresenter target, String name, String password) {
    this.target = target;
    this.name = name;
    this.password = password;
  }

  public static Observable.OnSubscribe create(RegisterPresenter target, String name, String password) {
    return new SubscribeAction(target, name, password);
  }

  @Override
  public void call(Object p0) {
    target.verifyInBackground(name, password, (Subscriber) p0);
  }
}
