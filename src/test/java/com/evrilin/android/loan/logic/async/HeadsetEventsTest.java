/*
 * Opens the main screen and checks that it registers receivers for headset, connectivity and
 * user-present broadcasts, that a battery broadcast becomes a percentage kept in a static field of
 * BatteryInfoBroadcastReceiver, and that the gyroscope key in SystemSettings is set.
 */
package com.evrilin.android.loan.logic.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.BatteryManager;

import com.evrilin.android.loan.LoanScreens;
import com.evrilin.android.loan.logic.receiver.BatteryInfoBroadcastReceiver;
import com.evrilin.android.network.SystemSettings;
import com.mitator.android.main.activity.TtdMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main screen starts the device signal collectors, which keep what they read. */
@RunWith(RobolectricTestRunner.class)
public class HeadsetEventsTest extends LoanScreens {

    @Test
    public void mainScreenListensForDeviceSignalsAndKeepsBatteryAndSensorReadings() throws Exception {
        open(TtdMainActivity.class, new Intent());
        for (String action : new String[]{Intent.ACTION_HEADSET_PLUG, ConnectivityManager.CONNECTIVITY_ACTION, Intent.ACTION_USER_PRESENT}) {
            // The action is the failure message, naming the broadcast that has no receiver.
            assertFalse(action, shadowOf(app).getReceiversForIntent(new Intent(action)).isEmpty());
        }
        // Level 21 on a scale of 50 gives 21 * 100 / 50 = 42 percent.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 21).putExtra(BatteryManager.EXTRA_SCALE, 50));
        idle();
        assertEquals(42, BatteryInfoBroadcastReceiver.batteryPercent);
        // The test device has no gyroscope, so its key holds the "no sensor" value.
        assertEquals("0,0,0", SystemSettings.channelKeyA);
    }
}
