/*
 * Calls the listener given at construction whenever a received broadcast carries a "state" extra.
 */
package com.evrilin.android.loan.logic.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrilin.android.loan.logic.async.HeadsetEvents;

public class HeadsetPlugReceiver extends BroadcastReceiver {

    private HeadsetEvents.HeadsetListener listener;

    public HeadsetPlugReceiver(HeadsetEvents.HeadsetListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the extra's presence is checked, never its value, so every broadcast carrying
        // "state" reaches onHeadsetPlugged the same way.
        if (intent.hasExtra("state")) {
            listener.onHeadsetPlugged();
        }
    }
}
