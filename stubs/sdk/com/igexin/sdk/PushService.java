// Stand-in for the Getui push SDK's PushService (com.igexin.sdk), which no registry serves.
// Getui's service holds the connection to the push server; here an intent carrying a client id
// or a message (extras of GTIntentService) is handed on to the registered intent service.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Class<? extends GTIntentService> target = PushManager.getInstance().getIntentServiceClass();
        if (intent != null && intent.getExtras() != null && target != null) {
            startService(new Intent(this, target).putExtras(intent.getExtras()));
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
