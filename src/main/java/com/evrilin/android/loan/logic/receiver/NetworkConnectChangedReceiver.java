package com.evrilin.android.loan.logic.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrilin.android.loan.logic.async.HeadsetEvents;

/**
 * Tells the listener each time the connectivity broadcast arrives.
 */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {

    private HeadsetEvents.HeadsetListener listener;

    public NetworkConnectChangedReceiver(HeadsetEvents.HeadsetListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.onNetworkChanged();
        }
    }
}
