/*
 * Click handler for the show/hide icon; each click calls onVisibilityToggle, which flips masking
 * and logs a tracking event.
 */
package com.evrilin.android.account.ui.activity;

import android.view.View;

final class PasswordVisibilityClickListener implements View.OnClickListener {
  private final PasswordInputView inputView;

  private PasswordVisibilityClickListener(PasswordInputView inputView) {
    this.inputView = inputView;
  }

  public static View.OnClickListener create(PasswordInputView inputView) {
    return new PasswordVisibilityClickListener(inputView);
  }

  @Override
  public void onClick(View view) {
    inputView.onVisibilityToggle(view);
  }
}
