/*
 * Click handler that empties the owning VerifyCodeView's code field through its package-private
 * clearInput, which in turn lets that view's text watcher hide the clear button.
 */
package com.evrilin.android.account.ui.activity;

import android.view.View;

final class ClearInputClickListener implements View.OnClickListener {
    private final VerifyCodeView owner;

    private ClearInputClickListener(VerifyCodeView owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(VerifyCodeView owner) {
        return new ClearInputClickListener(owner);
    }

    @Override
    public void onClick(View view) {
        owner.clearInput(view);
    }
}
