/*
 * Keeps one shared instance that creates the foreground-service notification channel, builds the
 * notification and cancels it, all from NEForegroundService.getForegroundServiceConfig(). On API
 * 26 and above the channel must exist before a notification built with config.channelId is posted.
 * Channel creation does nothing and building returns null when that config is null. The system
 * NotificationManager is looked up once and cached for later calls.
 */
package com.netease.meeting.plugin.foregroundservice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

/**
 * 通知管理类,主要管理Notification的状态，用于显示Notification
 */
class NENotificationManager {
    /**
     * Created eagerly at class load, so getInstance needs no locking.
     */
    private static NENotificationManager notificationManager = new NENotificationManager();

    public static NENotificationManager getInstance() {
        return notificationManager;
    }

    private NENotificationManager() {

    }


    /**
     * Null until the first getManager call.
     */
    NotificationManager manager;

    /**
     * 包裹NotificationManager
     */
    NotificationManager getManager(Context context) {
        if (manager == null) {
            // The application context keeps the cached manager from holding whichever Activity or
            // Service asked first.
            manager = (NotificationManager) context.getApplicationContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }


    /**
     * 创建自定义的NotificationChannel,默认创建重要性为NotificationManager.IMPORTANCE_DEFAULT的
     * 通知渠道。
     * 如果需要修改重要性请自定义通知渠道
     */
    public void createForegroundNotificationChannel(Context context) {
        // NotificationChannel exists only from API 26; below that, nothing is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ForegroundServiceConfig config =
                    NEForegroundService.getForegroundServiceConfig();
            if (null == config) {
                return;
            }
            CharSequence name = config.channelName;
            String description = config.channelDesc;
            // Importance is fixed here rather than read from the config.
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            String channelId = config.channelId;
            NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
            mChannel.setDescription(description);
            // Re-creating a channel with an existing id updates its name and description instead
            // of adding a second one.
            getManager(context).createNotificationChannel(mChannel);
        }
    }

    /**
     * 构造通知栏
     */

    public Notification buildForegroundNotification(Context context) {
        ForegroundServiceConfig config =
                NEForegroundService.getForegroundServiceConfig();

        if (null == config) {
            return null;
        }

        Intent notificationIntent = new Intent();

        // With no activity configured, the launcher activity is looked up and written back into
        // the shared config, so later builds skip the lookup.
        if (TextUtils.isEmpty(config.launchActivityName)) {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            config.launchActivityName = launchIntent != null ?
                    launchIntent.getComponent().getClassName() : null;
        }
        notificationIntent.setComponent(new ComponentName(context,
                config.launchActivityName));
        // FLAG_IMMUTABLE, added from API 23, is required for apps targeting API 31 and up.
        int flag = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flag = flag | PendingIntent.FLAG_IMMUTABLE;
        }
        // Request code 0 means every build reuses the same PendingIntent, updated in place.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, flag);
        // A smallIcon of 0 counts as unset and falls back to the app's own icon.
        return new NotificationCompat.Builder(context, config.channelId)
                .setContentTitle(config.contentTitle)
                .setContentText(config.contentText)
                .setSmallIcon(config.smallIcon == 0 ?
                        context.getApplicationInfo().icon : config.smallIcon)
                .setContentIntent(pendingIntent)
                .setTicker(config.ticker)
                .build();
    }

    /**
     * 取消通知
     */
    public void cancelNotification(Context context, int notificationId) {
        // Cancels with no tag, so only a notification posted under this id without a tag is
        // removed.
        getManager(context).cancel(notificationId);
    }

}
