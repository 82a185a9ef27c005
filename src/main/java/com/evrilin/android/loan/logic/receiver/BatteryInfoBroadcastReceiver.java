package com.evrilin.android.loan.logic.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Keeps the latest battery percentage from the sticky ACTION_BATTERY_CHANGED broadcast; -1 until
 * the first one arrives.
 */
public class BatteryInfoBroadcastReceiver extends BroadcastReceiver {

    public static int batteryPercent = -1;

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        if (level >= 0 && scale > 0) {
            batteryPercent = level * 100 / scale;
        }
    }
}
