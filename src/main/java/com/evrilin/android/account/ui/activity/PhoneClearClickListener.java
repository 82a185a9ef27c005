/*
 * Click handler for the phone clear icon; each click calls onClearClick, which empties the number
 * field.
 */
package com.evrilin.android.account.ui.activity;

import android.view.View;

final class PhoneClearClickListener implements View.OnClickListener {
  private final PhoneInputView phoneInputView;

  private PhoneClearClickListener(PhoneInputView phoneInputView) {
    this.phoneInputView = phoneInputView;
  }

  public static View.OnClickListener create(PhoneInputView phoneInputView) {
    return new PhoneClearClickListener(phoneInputView);
  }

  @Override
  public void onClick(View view) {
    phoneInputView.onClearClick(view);
  }
}
