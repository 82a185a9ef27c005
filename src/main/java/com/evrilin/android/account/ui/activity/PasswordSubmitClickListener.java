/*
 * Click handler for the password submit button. It holds the input view, context and listener
 * given to create. On each click it passes them, with the clicked view, to onSubmitClick, which
 * validates and hands off. The context there supplies toast strings. A null listener is allowed
 * and means a valid password goes nowhere.
 */
package com.evrilin.android.account.ui.activity;

import android.content.Context;
import android.view.View;

final class PasswordSubmitClickListener implements View.OnClickListener {
  private final PasswordInputView inputView;

  private final Context context;
  
  private final PasswordInputView.PasswordInputListener listener;

  private PasswordSubmitClickListener(PasswordInputView inputView, Context context, PasswordInputView.PasswordInputListener listener) {
    this.inputView = inputView;
    this.context = context;
    this.listener = listener;
  }

  public static View.OnClickListener create(PasswordInputView inputView, Context context, PasswordInputView.PasswordInputListener listener) {
    return new PasswordSubmitClickListener(inputView, context, listener);
  }

  @Override
  public void onClick(View view) {
    inputView.onSubmitClick(context, listener, view);
  }
}
