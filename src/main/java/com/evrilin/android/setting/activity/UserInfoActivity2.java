/*
 * Hidden settings page that toggles debug, HTTPS and test-environment switches and opens a debug
 * web page. initViews seeds each checkbox from AppSettings before attaching its listener, so
 * restoring the saved state does not fire any apply method. Each listener class forwards to an
 * on…Checked method, which calls an apply method. That method first persists the flag in
 * preferences and then updates AppSettings. The HTTPS and environment switches both write the app
 * key.
 */
package com.evrilin.android.setting.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrilin.android.common.api.config.AppSettings;
import com.evrilin.android.common.ui.activity.BaseActivity;
import com.evrilin.android.common.ui.view.webview.WebViewActivity;
import com.evrilin.android.common.utils.DebugSwitch;
import com.evrilin.android.common.utils.PreferenceUtils;
import com.evrilin.android.logic.config.AppConstants;
import com.evrilin.android.setting.R;

public class UserInfoActivity2 extends BaseActivity {

    CheckBox debugCheckBox;
    CheckBox httpsCheckBox;
    CheckBox envCheckBox;
    View envLayout;
    TextView companyName;
    RelativeLayout x5DebugLayout;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_userinfo2;
    }

    @Override
    public String getPageTitle() {
        return null;
    }

    @Override
    public String getPageName() {
        return null;
    }

    void openX5Debug(View view) {
        WebViewActivity.start(this, AppConstants.X5_DEBUG_URL, "X5调试页");
    }

    /**
     * All three callbacks ignore buttonView and pass on only the new state.
     */
    void onEnvChecked(CompoundButton buttonView, boolean isChecked) {
        applyDevSetting(isChecked);
    }

    void onHttpsChecked(CompoundButton buttonView, boolean isChecked) {
        applyHttpsSetting(isChecked);
    }

    void onDebugChecked(CompoundButton buttonView, boolean isChecked) {
        applyDebugSetting(isChecked);
    }

    private void applyDebugSetting(boolean isChecked) {
        PreferenceUtils.getInstance().putBoolean("PRE_DEBUG", isChecked);
        DebugSwitch.setFlag(isChecked);
        AppSettings.getInstance().setDebug(isChecked);
    }

    private void applyHttpsSetting(boolean isChecked) {
        PreferenceUtils.getInstance().putBoolean("PRE_HTTPS", isChecked);
        if (isChecked) {
            AppSettings.getInstance().setAppKey(AppConstants.APP_KEY_HTTPS);
        } else {
            AppSettings.getInstance().setAppKey(AppConstants.APP_KEY_HTTP);
        }
    }

    /**
     * The key depends on both switches. Test mode with HTTPS checked gives DEV_APP_KEY_HTTPS, and
     * test mode without it gives DEV_APP_KEY_HTTP. With test mode off, it falls back to
     * APP_KEY_HTTPS or APP_KEY_HTTP. The secret follows test mode alone. Because this reads
     * httpsCheckBox, initViews must already have run.
     */
    private void applyDevSetting(boolean isChecked) {
        PreferenceUtils.getInstance().putBoolean("PRE_DEV", isChecked);
        AppSettings.getInstance().setTestMode(isChecked);
        if (isChecked) {
            if (httpsCheckBox.isChecked()) {
                AppSettings.getInstance().setAppKey(AppConstants.DEV_APP_KEY_HTTPS);
            } else {
                AppSettings.getInstance().setAppKey(AppConstants.DEV_APP_KEY_HTTP);
            }
            AppSettings.getInstance().setSecret(AppConstants.DEV_SECRET);
        } else {
            if (httpsCheckBox.isChecked()) {
                AppSettings.getInstance().setAppKey(AppConstants.APP_KEY_HTTPS);
            } else {
                AppSettings.getInstance().setAppKey(AppConstants.APP_KEY_HTTP);
            }
            AppSettings.getInstance().setSecret(AppConstants.SECRET);
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        debugCheckBox = findViewById(R.id.debug_cb);
        httpsCheckBox = findViewById(R.id.https_cb);
        envCheckBox = findViewById(R.id.env_cb);
        envLayout = findViewById(R.id.env_layout);
        x5DebugLayout = findViewById(R.id.x5debug_layout);
        companyName = findViewById(R.id.company_full_name);
        companyName.setText(AppConstants.companyFullName);
        setPageTitle("彩蛋2");

        debugCheckBox.setChecked(AppSettings.getInstance().getDebug());
        debugCheckBox.setOnCheckedChangeListener(
                DebugCheckListener.create(this));

        // The HTTPS box starts checked when the stored key equals either HTTPS key, production or
        // dev; any other key leaves it unchecked. getAppKey must return a non-null value here.
        httpsCheckBox.setChecked(
                AppSettings.getInstance().getAppKey().equals(AppConstants.APP_KEY_HTTPS) ||
                        AppSettings.getInstance().getAppKey().equals(AppConstants.DEV_APP_KEY_HTTPS));
        httpsCheckBox.setOnCheckedChangeListener(
                HttpsCheckListener.create(this));

        // The environment row is shown only when test environments are enabled. Its checkbox is
        // still seeded and wired when the row is hidden.
        envLayout.setVisibility(AppConstants.testEnvEnabled ? View.VISIBLE : View.GONE);
        envCheckBox.setChecked(AppSettings.getInstance().getTestMode());
        envCheckBox.setOnCheckedChangeListener(
                EnvCheckListener.create(this));

        x5DebugLayout.setOnClickListener(X5DebugClickListener.create(this));
    }
}
