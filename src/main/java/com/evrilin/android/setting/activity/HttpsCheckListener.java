/*
 * Forwards check-state changes from the HTTPS checkbox to UserInfoActivity2.onHttpsChecked. It
 * holds a reference to that activity, and instances come only from create because the constructor
 * is private.
 */
package com.evrilin.android.setting.activity;

import android.widget.CompoundButton;

final class HttpsCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final UserInfoActivity2 activity;
 
    private HttpsCheckListener(UserInfoActivity2 activity) {
      this.activity = activity;
    }
 
    public static CompoundButton.OnCheckedChangeListener create(UserInfoActivity2 activity) {
      return new HttpsCheckListener(activity);
    }
 
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      activity.onHttpsChecked(buttonView, isChecked);
    }
}
