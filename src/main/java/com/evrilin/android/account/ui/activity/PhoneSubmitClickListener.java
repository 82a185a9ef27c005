/*
 * Click handler for the phone submit button. It keeps the input view, context and listener passed
 * to create. On each click it forwards them, with the clicked view, to onSubmitClick, which
 * validates the number. It also shows toasts with the context and calls the listener only when it
 * is non-null.
 */
package com.evrilin.android.account.ui.activity;

import android.content.Context;
import android.view.View;

final class PhoneSubmitClickListener implements View.OnClickListener {
  private final PhoneInputView inputView;
  
  private final Context context;
  
  private final PhoneInputView.PhoneSubmitListener listener;

  private PhoneSubmitClickListener(PhoneInputView inputView, Context context, PhoneInputView.PhoneSubmitListener listener) {
    this.inputView = inputView;
    this.context = context;
    this.listener = listener;
  }

  public static View.OnClickListener create(PhoneInputView inputView, Context context, PhoneInputView.PhoneSubmitListener listener) {
    return new PhoneSubmitClickListener(inputView, context, listener);
  }

  @Override
  public void onClick(View view) {
    inputView.onSubmitClick(context,listener,view);
  }
}
