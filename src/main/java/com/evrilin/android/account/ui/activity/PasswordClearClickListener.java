/*
 * Click handler for the password clear icon; each click goes to the input view's onClearClick,
 * which empties the field.
 */
package com.evrilin.android.account.ui.activity;

import android.view.View;

final class PasswordClearClickListener implements View.OnClickListener {
  private final PasswordInputView inputView;

  private PasswordClearClickListener(PasswordInputView inputView) {
    this.inputView = inputView;
  }

  public static View.OnClickListener create(PasswordInputView inputView) {
    return new PasswordClearClickListener(inputView);
  }

  @Override
  public void onClick(View view) {
    inputView.onClearClick(view);
  }
}
