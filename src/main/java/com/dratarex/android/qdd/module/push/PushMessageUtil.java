/*
 * Turns push payloads into message objects and system notifications. parseMessage reads the JSON
 * into MsgContentVO, returning null for empty or unparsable input. showNotification uses it, sends
 * a display event, and posts a notification whose tap opens PushActionActivity with the raw
 * payload in the PUSH_DATA extra.
 */
package com.dratarex.android.qdd.module.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;

import com.evrilin.android.EventTracker;
import com.evrilin.android.common.api.util.JsonUtils;
import com.evrilin.android.common.ui.helper.UiHelper;
import com.evrilin.android.common.utils.LogUtils;
import com.evrilin.android.common.utils.NumberParser;
import com.evrilin.android.loan.logic.model.MsgContentVO;
import com.dratarex.android.R;

import java.util.LinkedHashMap;

public class PushMessageUtil {

    /**
     * Parse exceptions are logged and swallowed, so callers only need to check for null.
     */
    public static MsgContentVO parseMessage(String payload) {
        if (!TextUtils.isEmpty(payload)) {
            try {
                MsgContentVO msg = JsonUtils.fromJson(payload, MsgContentVO.class);
                return msg;
            } catch (Exception e) {
                LogUtils.logThrowable(PushMessageUtil.class, e);
            }
        }
        return null;
    }

    @SuppressWarnings("deprecation")
    public static void showNotification(Context context, String payload) {
        try {
            MsgContentVO msg = parseMessage(payload);

            // Nothing is tracked or shown when the payload does not parse or notifications are
            // disabled for the app.
            if (msg != null && UiHelper.isNotificationEnabled(context)) {
                EventTracker tracker = EventTracker.create("act_push_msg_display");
                LinkedHashMap<String, Object> params = new LinkedHashMap<>();
                params.put("msg_id", msg.msg_no);
                tracker.withParams(params).send();
                // The same number serves as notification id and PendingIntent request code. A
                // later push with the same msg_no therefore replaces the earlier notification, and
                // FLAG_UPDATE_CURRENT replaces its intent extras.
                int id = NumberParser.parseInt(msg.msg_no);
                NotificationManager mNotificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);

                Intent intent = new Intent(context.getApplicationContext(), PushActionActivity.class);
                // The full JSON string is passed, so PushActionActivity parses it again on tap.
                intent.putExtra("PUSH_DATA", payload);

                PendingIntent contentIntent = PendingIntent.getActivity(context.getApplicationContext(), id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
                // Auto-cancel removes the notification once it is tapped; PRIORITY_MAX is the
                // deprecated constant the suppression above covers.
                mBuilder.setAutoCancel(true).setPriority(Notification.PRIORITY_MAX)
                        .setSmallIcon(R.drawable.push_23)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.push))
                        .setContentTitle(msg.title)
                        .setContentText(msg.content)
                        .setContentIntent(contentIntent);

                mNotificationManager.notify(id, mBuilder.build());
            }
        } catch (Exception e) {
            // Any failure here, including in the tracking or system calls, drops the push with
            // only a log entry.
            LogUtils.logThrowable(PushMessageUtil.class, e);
        }
    }
}
