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
import com.evrilin.android.common.ui.view.webview.WebViewActivity;
import com.igexin.sdk.GTIntentService;
import com.mitator.android.main.activity.TtdMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push: Getui's client id is registered, a message becomes a notification whose tap opens its link. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void clientIdIsRegisteredAndATappedNotificationReachesItsLinkThroughTheSplash() {
        deliver(new Intent().putExtra(GTIntentService.EXTRA_CLIENT_ID, "cid-42"));
        for (int i = 0; i < 250 && TestMEntryApplication.server().pushRegistrations().isEmpty(); i++) {
            AppLaunch.nextStarted(20);
        }
        assertEquals("[GETUI:cid-42]", TestMEntryApplication.server().pushRegistrations().values().toString());

        String link = TestMEntryApplication.server().getBaseUrl() + "/h5/help";
        String payload = "{\"msg_no\":\"12\",\"title\":\"还款提醒\",\"content\":\"明天到期\",\"target_url\":\"" + link + "\"}";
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
        assertEquals(link, splash.getStringExtra("PUSH_DATA"));

        // The app isn't running: the splash hands the link to the main screen, which opens it.
        AppLaunch.open(splash);
        Intent main = AppLaunch.nextStarted(10000);
        assertEquals(TtdMainActivity.class.getName(), main.getComponent().getClassName());
        AppLaunch.open(main);
        Intent page = AppLaunch.nextStarted(1000);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(link, page.getStringExtra("WEBVIEW_URL_KEY"));
    }

    /** Hands an intent to the app's Getui intent service the way the push SDK starts it. */
    private static void deliver(Intent intent) {
        Robolectric.buildService(GIntentService.class, intent).create().startCommand(0, 1);
    }
}
