/*
 * Phone step of the registration form: it inflates its layout and routes clear and submit clicks
 * through listener classes back into this view. A text watcher keeps the clear icon and submit
 * button matched to the typed number. On submit the number is trimmed, checked for being non-blank
 * and for passing StringUtils.isPhoneLength, then logged as a tracking event and handed to the
 * PhoneSubmitListener; a failed check shows a toast instead.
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
import com.evrilin.android.common.utils.StringUtils;

public class PhoneInputView extends RegisterFormView {

    private ImageView clearIcon;

    private EditText phoneInput;

    public PhoneInputView(Context context, PhoneSubmitListener listener) {
        super(context);


        // Inflated without a parent; the host places it through getRootView.
        rootView = LayoutInflater.from(context).inflate(R.layout.reg_phone_view, null);

        phoneInput = (EditText) rootView.findViewById(R.id.mobileInput);
        actionButton = (TextView) rootView.findViewById(R.id.actionBtn);
        clearIcon = (ImageView) rootView.findViewById(R.id.phoneClearIv);

        clearIcon.setOnClickListener(PhoneClearClickListener.create(PhoneInputView.this));

        actionButton.setOnClickListener(PhoneSubmitClickListener.create(PhoneInputView.this, context, listener));

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon follows any text, but submit is enabled only when isPhoneLength
                // accepts the text. Here it checks the untrimmed text, while onSubmitClick checks
                // the trimmed one.
                if (editable.length() > 0) {
                    clearIcon.setVisibility(View.VISIBLE);
                    if (StringUtils.isPhoneLength(editable.toString())) {
                        actionButton.setEnabled(true);
                    } else {
                        actionButton.setEnabled(false);
                    }
                } else {
                    clearIcon.setVisibility(View.GONE);
                    actionButton.setEnabled(false);
                }
            }
        });
    }

    void onSubmitClick(Context context, PhoneSubmitListener listener, View view) {
        String phone = phoneInput.getText().toString().trim();
        // Empty after trimming gives the not-blank toast, a failed isPhoneLength gives the format
        // toast, and a null listener drops the number without tracking.
        if (!TextUtils.isEmpty(phone)) {
            if (!StringUtils.isPhoneLength(phone)) {
                ToastManager.getInstance().show(context.getString(R.string.TxtMobilePhonePwdError));
            } else if (listener != null) {
                // Logged only for a submission that reaches the listener.
                EventTracker.track("act_register_phone_commit_click").send();
                listener.submitPhone(phone);
            }
        } else {
            ToastManager.getInstance().show(context.getString(R.string.TxtMobileNotBlank));
        }
    }

    void onClearClick(View view) {
        // Emptying the field fires the watcher, which hides the clear icon and disables submit.
        phoneInput.setText("");
    }

    /**
     * submitPhone receives the trimmed number that passed isPhoneLength.
     */
    public interface PhoneSubmitListener {
        void submitPhone(String phone);
    }
}
