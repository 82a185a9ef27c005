/*
 * Click handler for the password step's description text; it forwards each click to the listener's
 * onDescClick.
 */
package com.evrilin.android.account.ui.activity;

import android.view.View;

final class PasswordDescClickListener implements View.OnClickListener {
  private final PasswordInputView.PasswordInputListener listener;

  private PasswordDescClickListener(PasswordInputView.PasswordInputListener listener) {
    this.listener = listener;
  }

  public static View.OnClickListener create(PasswordInputView.PasswordInputListener listener) {
    return new PasswordDescClickListener(listener);
  }

  @Override
  public void onClick(View view) {
    // A view built with a null listener just ignores the click.
    if (listener != null) {
      listener.onDescClick();
    }
  }
}
