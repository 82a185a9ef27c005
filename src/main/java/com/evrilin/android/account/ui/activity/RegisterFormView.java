/*
 * Base for the registration pages: subclasses inflate rootView and set actionButton in their
 * constructors, and getRootView returns null until that happens.
 */
package com.evrilin.android.account.ui.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class RegisterFormView {

    protected View rootView;

    protected Context context;

    protected TextView actionButton;

    public RegisterFormView(Context context) {
        this.context = context;
    }

    public View getRootView() {
        return rootView;
    }
}
