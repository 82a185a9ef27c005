/*
 * Routes resend-button clicks to VerifyCodeView.onResendClick with the listener captured at
 * creation. A null listener is passed through unchanged, and the view then ignores the click.
 */
package com.evrilin.android.account.ui.activity;

import android.view.View;

final class ResendClickListener implements View.OnClickListener {
    private final VerifyCodeView owner;
    private final VerifyCodeView.VerifyCodeListener listener;

    private ResendClickListener(VerifyCodeView owner, VerifyCodeView.VerifyCodeListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    public static View.OnClickListener create(VerifyCodeView owner, VerifyCodeView.VerifyCodeListener listener) {
        return new ResendClickListener(owner, listener);
    }

    @Override
    public void onClick(View view) {
        owner.onResendClick(listener, view);
    }
}
