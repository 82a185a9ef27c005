/*
 * Forwards check-state changes from the debug checkbox to UserInfoActivity2.onDebugChecked. It
 * holds a reference to that activity, and instances come only from create because the constructor
 * is private.
 */
package com.evrilin.android.setting.activity;

import android.widget.CompoundButton;

final class DebugCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final UserInfoActivity2 activity;
 
    private DebugCheckListener(UserInfoActivity2 activity) {
      this.activity = activity;
    }
 
    public static CompoundButton.OnCheckedChangeListener create(UserInfoActivity2 activity) {
      return new DebugCheckListener(activity);
    }
 
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      activity.onDebugChecked(buttonView, isChecked);
    }
}
