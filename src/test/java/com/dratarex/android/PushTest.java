package com.dratarex.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dratarex.android.config.TestMEntryApplication;
import com.dratarex.android.qdd.module.push.GIntentService;
import com.dratarex.android.qdd.module.push.PushActionActivity;
import com.dratarex.android.qdd.ui.activity.SplashActivity;
import com.igexin.sdk.GTIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push: Getui's client id is registered, a message becomes a notification whose tap opens its link. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void clientIdIsRegisteredAndMessageNotificationOpensSplashWithItsLink() {
        deliver(new Intent().putExtra(GTIntentService.EXTRA_CLIENT_ID, "cid-42"));
        for (int i = 0; i < 250 && TestMEntryApplication.server().pushRegistrations().isEmpty(); i++) {
            AppLaunch.nextStarted(20);
        }
        assertEquals("[GETUI:cid-42]", TestMEntryApplication.server().pushRegistrations().values().toString());

        String payload = "{\"msg_no\":\"12\",\"title\":\"还款提醒\",\"content\":\"明天到期\",\"target_url\":\"dratarex://index\"}";
        deliver(new Intent().putExtra(GTIntentService.EXTRA_PAYLOAD, payload.getBytes())
                .putExtra(GTIntentService.EXTRA_TASK_ID, "t1").putExtra(GTIntentService.EXTRA_MESSAGE_ID, "m1"));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(12);
        assertEquals("还款提醒", shadowOf(notification).getContentTitle());

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PushActionActivity.class.getName(), tap.getComponent().getClassName());
        AppLaunch.open(tap);
        Intent splash = AppLaunch.nextStarted(1000);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals("dratarex://index", splash.getStringExtra("PUSH_DATA"));
    }

    /** Hands an intent to the app's Getui intent service the way the push SDK starts it. */
    private static void deliver(Intent intent) {
        Robolectric.buildService(GIntentService.class, intent).create().startCommand(0, 1);
    }
}
