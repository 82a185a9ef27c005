/*
 * Click listener that passes taps on the X5 debug row to UserInfoActivity2.openX5Debug. Instances
 * come only from create.
 */
package com.evrilin.android.setting.activity;

import android.view.View;

final class X5DebugClickListener implements View.OnClickListener {
    private final UserInfoActivity2 activity;
 
    private X5DebugClickListener(UserInfoActivity2 activity) {
      this.activity = activity;
    }
 
    public static View.OnClickListener create(UserInfoActivity2 activity) {
      return new X5DebugClickListener(activity);
    }
  
    @Override
    public void onClick(View v) {
      activity.openX5Debug(v);
    }
}
