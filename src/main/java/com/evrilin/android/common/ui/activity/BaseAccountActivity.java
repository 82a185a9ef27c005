/*
 * Screen base for account pages that runs the full BaseActivity setup, then replaces the default
 * background with the login background colour.
 */
package com.evrilin.android.common.ui.activity;

import android.os.Bundle;

import com.evrilin.android.common.ui.R;

public abstract class BaseAccountActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(android.R.id.content).setBackgroundColor(
                getResources().getColor(R.color.activity_login_bg));
    }
}
