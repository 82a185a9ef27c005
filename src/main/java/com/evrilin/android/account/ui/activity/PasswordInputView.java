/*
 * Password step of the registration form: it inflates its layout and routes clear, show/hide,
 * description and submit clicks through small listener classes that call back into this view. A
 * text watcher keeps the clear icon and submit button matched to whether the field has text. On
 * submit the text is trimmed, checked for being non-blank and of valid length, and only then
 * handed to the PasswordInputListener; either failure shows a toast instead.
 */
package com.evrilin.android.account.ui.activity;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrilin.android.EventTracker;
import com.dratarex.android.R;
import com.evrilin.android.common.ui.view.toast.ToastManager;
import com.evrilin.android.common.utils.StringUtils;

public class PasswordInputView extends RegisterFormView {

    private EditText passwordInput;

    private ImageView clearIcon;
    private ImageView visibilityIcon;

    private TextView descText;

    public PasswordInputView(Context context, PasswordInputListener listener) {
        super(context);

        // Inflated without a parent; the caller gets it through getRootView and places it itself,
        // as RegisterActivity does in its pager.
        rootView = LayoutInflater.from(context).inflate(R.layout.reg_pwd_view, null);

        passwordInput = (EditText) rootView.findViewById(R.id.pwdInput);

        descText = (TextView) rootView.findViewById(R.id.registerDescTv);
        descText.setOnClickListener(PasswordDescClickListener.create(listener));

        actionButton = (TextView) rootView.findViewById(R.id.actionBtn);
        actionButton.setOnClickListener(PasswordSubmitClickListener.create(PasswordInputView.this, context, listener));

        clearIcon = (ImageView) rootView.findViewById(R.id.pwdClearIv);
        clearIcon.setOnClickListener(PasswordClearClickListener.create(PasswordInputView.this));

        // Only afterTextChanged acts: any non-empty text shows the clear icon and enables submit,
        // and an empty field hides and disables them. Whitespace-only text still enables the
        // button and is then rejected by onSubmitClick after trimming.
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    clearIcon.setVisibility(View.VISIBLE);
                    actionButton.setEnabled(true);
                } else {
                    clearIcon.setVisibility(View.GONE);
                    actionButton.setEnabled(false);
                }
            }
        });

        visibilityIcon = (ImageView) rootView.findViewById(R.id.pwdShowIv);
        visibilityIcon.setOnClickListener(PasswordVisibilityClickListener.create(PasswordInputView.this));

    }

    /**
     * Puts the cursor after the last character. The cast relies on the EditText's text being a
     * Spannable.
     */
    private void moveCursorToEnd() {
        CharSequence text = passwordInput.getText();
        if (text != null) {
            Selection.setSelection((Spannable) text, text.length());
        }
    }

    void onVisibilityToggle(View view) {
        EventTracker.track("act_register_pwd_show_click").send();
        // The current method picks the direction: masked text turns plain with the "off" icon, and
        // anything else goes back to masked with the normal icon.
        if (passwordInput.getTransformationMethod() instanceof PasswordTransformationMethod) {
            visibilityIcon.setImageResource(R.drawable.login_icon_visibility_off);
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            visibilityIcon.setImageResource(R.drawable.login_icon_visibility);
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        moveCursorToEnd();
    }

    void onClearClick(View view) {
        // Setting empty text fires the watcher, which hides the clear icon and disables submit.
        passwordInput.setText("");
    }

    void onSubmitClick(Context context, PasswordInputListener listener, View view) {
        // Trimming first makes "   " count as empty, so it gets the not-blank toast, and the
        // length check never counts edge spaces.
        String pwd = passwordInput.getText().toString().trim();
        if (!TextUtils.isEmpty(pwd)) {
            if (!StringUtils.isValidPasswordLength(pwd)) {
                ToastManager.getInstance().show(context.getString(R.string.TxtPwdFormatError));
            } else if (listener != null) {
                listener.submitPassword(pwd);
            }
        } else {
            ToastManager.getInstance().show(context.getString(R.string.TxtPwdNotBlank));
        }
    }

    /**
     * Implemented by the host: onDescClick serves the description text, and submitPassword gets
     * the trimmed, length-checked password.
     */
    public interface PasswordInputListener {
        void onDescClick();

        void submitPassword(String password);
    }

}
