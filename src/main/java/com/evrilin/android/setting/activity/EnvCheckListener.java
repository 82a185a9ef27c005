/*
 * Forwards check-state changes from the environment checkbox to UserInfoActivity2.onEnvChecked. It
 * holds a reference to that activity, and instances come only from create because the constructor
 * is private.
 */
package com.evrilin.android.setting.activity;

import android.widget.CompoundButton;

final class EnvCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final UserInfoActivity2 activity;
 
    private EnvCheckListener(UserInfoActivity2 activity) {
      this.activity = activity;
    }
 
    public static CompoundButton.OnCheckedChangeListener create(UserInfoActivity2 activity) {
      return new EnvCheckListener(activity);
    }
 
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      activity.onEnvChecked(buttonView, isChecked);
    }
}
