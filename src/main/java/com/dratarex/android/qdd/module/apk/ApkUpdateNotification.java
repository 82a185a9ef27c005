/*
 * Mirrors update download progress into a status-bar notification. init must run first to store
 * the activity, controller and notification manager; each callback then builds a new notification
 * and posts it under one id, so it replaces the previous one. Progress posts are throttled, and
 * the finished or failed notification becomes tappable, opening the controller's install intent or
 * relaunching the activity.
 */
package com.dratarex.android.qdd.module.apk;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v7.app.NotificationCompat;

import com.evrilin.android.common.ui.view.apk.SecondaryDownloadListener;
import com.evrilin.android.common.ui.view.apk.UpdateController;
import com.dratarex.android.R;

import java.util.Random;

public class ApkUpdateNotification implements SecondaryDownloadListener {
    private Activity activity;
    private NotificationManager updateNotificationManager;
    private UpdateController iApkDownloadLogic;
    private long mLastUpdateTime = 0;
    private int mLastDownloadProgress = -1;
    /**
     * Random id below 1000 drawn per instance; every post from this instance reuses it.
     */
    private int notifyId;

    public ApkUpdateNotification() {
        Random random = new Random();
        notifyId = random.nextInt(1000);
    }

    @Override
    public void init(Activity activity, UpdateController iApkDownloadLogic) {
        this.activity = activity;
        this.iApkDownloadLogic = iApkDownloadLogic;
        updateNotificationManager =
                (NotificationManager) this.activity.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public void downloadStart() {
        // Begins at 0 percent with the progress bar and ongoing style.
        updateNotificationManager.notify(notifyId, buildNotification(activity.getString(R.string.notification_download_start), 0, null, true));
    }

    @Override
    public void downloading(long percent) {
        long now = System.currentTimeMillis();
        // 小于指定的更新频率就不调用 Builder.notify()
        if (percent != mLastDownloadProgress && Math.abs(now - mLastUpdateTime) >= 300) {
            mLastDownloadProgress = (int) percent;
            mLastUpdateTime = now;

            updateNotificationManager.notify(notifyId, buildNotification(activity.getString(R.string.notification_download), (int) percent, null, true));
        }
    }

    @Override
    public void downloadSuccess() {
        // Cancelling first removes the ongoing progress notification before the finished one is
        // posted under the same id.
        updateNotificationManager.cancel(notifyId);
        Intent intent = iApkDownloadLogic.getInstallIntent(activity);
        updateNotificationManager.notify(notifyId, buildNotification(activity.getString(R.string.notification_download_end), 100, intent, false));
    }

    @Override
    public void downloadError() {
        // Tapping the error notification relaunches this activity's class as a launcher entry.
        Intent intent = new Intent(activity, activity.getClass());
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        updateNotificationManager.notify(notifyId, buildNotification(activity.getString(R.string.notification_download_error), 0, intent, false));
    }

    private Notification buildNotification(String title, int progress, Intent intent, boolean isDownloading) {
        android.support.v7.app.NotificationCompat.Builder builder = new NotificationCompat.Builder(activity);
        builder.setSmallIcon(R.drawable.push_23);
        builder.setLargeIcon(BitmapFactory.decodeResource(activity.getResources(), R.drawable.push));
        builder.setAutoCancel(false);
        builder.setOngoing(true); // 通知不可清除
        builder.setShowWhen(true);

        // A tap intent makes the notification close on tap; request code 0 with
        // FLAG_UPDATE_CURRENT refreshes one shared PendingIntent with the latest extras.
        if (intent != null) {
            PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setAutoCancel(true);
            builder.setContentIntent(pendingIntent);
        }

        // While downloading the percent is appended to the title, e.g. "title" with 42 becomes
        // "title42%"; finished states keep the plain title.
        if (isDownloading) {
            builder.setProgress(100, progress, false);
            builder.setContentTitle(title + progress + "%");
        } else {
            builder.setContentTitle(title);
        }

        return builder.build();
    }
}
