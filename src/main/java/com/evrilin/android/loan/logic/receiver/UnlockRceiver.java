package com.evrilin.android.loan.logic.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrilin.android.loan.logic.async.HeadsetEvents;

/**
 * Tells the listener when the user unlocks the device (USER_PRESENT).
 */
public class UnlockRceiver extends BroadcastReceiver {

    private HeadsetEvents.HeadsetListener listener;

    public UnlockRceiver(HeadsetEvents.HeadsetListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.onUserUnlocked();
        }
    }
}
