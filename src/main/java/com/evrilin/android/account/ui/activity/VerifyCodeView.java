/*
 * Registration step where the user types a verification code, asks for a new one and submits it.
 * The constructor inflates the layout and fills the inherited rootView and actionButton. It wires
 * three click adapters that call back into this view's package-private handlers. It also adds a
 * text watcher that ties the clear and commit buttons to whether the field has text. The host
 * drives the resend button through updateCountdown and setResendEnabled, and codeSent makes the
 * sent notice appear once per request.
 */
package com.evrilin.android.account.ui.activity;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrilin.android.EventTracker;
import com.dratarex.android.R;
import com.evrilin.android.common.ui.view.toast.ToastManager;

public class VerifyCodeView extends RegisterFormView {

    /**
     * Host callbacks: onResend asks for a new code, and onCommit receives the trimmed, non-empty
     * input.
     */
    public interface VerifyCodeListener {
        void onResend();

        void onCommit(String verifyCode);
    }

    private EditText verifyCodeInput;
    private TextView verifyCodeButton;
    private ImageView clearButton;
    /**
     * False after construction and after each resend click; the next updateCountdown call shows
     * the sent toast and sets it true.
     */
    private boolean codeSent;

    /**
     * listener may be null; the click handlers check it, so a null listener makes resend and a
     * non-empty commit do nothing.
     */
    public VerifyCodeView(Context context, final VerifyCodeListener listener) {
        super(context);
        rootView = LayoutInflater.from(context).inflate(R.layout.reg_verify_code_view, null);
        verifyCodeInput = rootView.findViewById(R.id.verifyCodeInput);

        verifyCodeButton = rootView.findViewById(R.id.verifyCodeBtn);
        verifyCodeButton.setOnClickListener(ResendClickListener.create(this, listener));

        clearButton = rootView.findViewById(R.id.codeClearIv);
        clearButton.setOnClickListener(ClearInputClickListener.create(this));

        actionButton = rootView.findViewById(R.id.actionBtn);
        actionButton.setOnClickListener(CommitClickListener.create(this, listener, context));

        verifyCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) { // 输入验证码才显示清除按钮
                    clearButton.setVisibility(View.VISIBLE);
                    // Enabled for any character, including spaces only; onCommitClick trims the
                    // text and rejects that case.
                    actionButton.setEnabled(true);
                } else {
                    clearButton.setVisibility(View.GONE);
                    actionButton.setEnabled(false);
                }
            }
        });
    }

    /**
     * Called by the host once per tick. For example, updateCountdown(60) then updateCountdown(59)
     * shows the sent toast only on the first call and sets the label to "60s后获取", then "59s后获取".
     */
    public void updateCountdown(int countdown) {
        if (!codeSent) {
            codeSent = true;
            ToastManager.getInstance().show("验证码已发送，请注意查收");
        }
        verifyCodeButton.setText(countdown + "s后获取");
    }

    /**
     * Resets codeSent before asking for a new code, so the next countdown shows the sent toast
     * again; enabling or disabling the button is left to setResendEnabled.
     */
    void onResendClick(VerifyCodeListener listener, View view) {
        if (listener != null) {
            codeSent = false;
            listener.onResend();
        }
    }

    void onCommitClick(VerifyCodeListener listener, Context context, View v) {
        // Trimmed, so an input of two spaces, which enabled the button, becomes empty and takes
        // the error branch.
        String verifyCode = verifyCodeInput.getText().toString().trim();
        if (!TextUtils.isEmpty(verifyCode)) {
            if (listener != null) {
                // The tracking event is reported before onCommit, and only when a listener exists.
                EventTracker.event("act_register_verifycode_commit_click").report();
                listener.onCommit(verifyCode);
            }
        } else {
            ToastManager.getInstance().showError(context.getString(R.string.TxtVerifyCodeError));
        }
    }

    void clearInput(View view) {
        // Setting empty text fires the watcher, which hides the clear button and disables commit.
        verifyCodeInput.setText("");
    }

    /**
     * Disabling keeps whatever countdown text is showing; enabling restores the fetch-code label
     * that updateCountdown overwrote.
     */
    public void setResendEnabled(boolean enabled) {
        verifyCodeButton.setEnabled(enabled);
        if (enabled) {
            verifyCodeButton.setText(R.string.TxtFetchVerifyCode);
        }
    }
}
