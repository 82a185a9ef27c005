/*
 * Forwards commit-button clicks to VerifyCodeView.onCommitClick with the listener and Context
 * captured at creation, and the view decides whether to report and call onCommit or show an error.
 * The constructor is private, so other classes obtain instances only through create.
 */
package com.evrilin.android.account.ui.activity;

import android.content.Context;
import android.view.View;

final class CommitClickListener implements View.OnClickListener {
    private final VerifyCodeView owner;
    private final VerifyCodeView.VerifyCodeListener listener;
    /**
     * The owner uses it only to resolve the empty-code error string.
     */
    private final Context context;

    private CommitClickListener(VerifyCodeView owner, VerifyCodeView.VerifyCodeListener listener, Context context) {
        this.owner = owner;
        this.listener = listener;
        this.context = context;
    }

    public static View.OnClickListener create(VerifyCodeView owner, VerifyCodeView.VerifyCodeListener listener, Context context) {
        return new CommitClickListener(owner, listener, context);
    }

    @Override
    public void onClick(View view) {
        owner.onCommitClick(listener, context, view);
    }
}
