/*
 * Runs as a started service whose settings come from a static config. start stores the config and
 * then asks the system to start the service. onStartCommand builds the channel and the
 * notification from that config and enters the foreground. Destroying the service cancels the same
 * notification id.
 */
package com.netease.meeting.plugin.foregroundservice;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

/**
 * Keeps the app in the foreground with the notification that the static config describes, and removes
 * the notification when it stops.
 */
public class NEForegroundService extends Service {
    private static final int NOTIFICATION_ID = 0x4e45;
    /**
     * Shared by every start call and read while the notification is built, so the latest start
     * decides what is shown.
     */
    private static ForegroundServiceConfig foregroundServiceConfig;

    static ForegroundServiceConfig getForegroundServiceConfig() {
        return foregroundServiceConfig;
    }

    static void start(Context context, ForegroundServiceConfig config) {
        // Stored before the service is started, so the notification built in onStartCommand uses
        // this config.
        foregroundServiceConfig = config;
        Intent intent = new Intent(context, NEForegroundService.class);
        // From Android O on, a service started this way must call startForeground soon after it
        // starts; onStartCommand does so whenever a notification is built.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    static void stop(Context context) {
        context.stopService(new Intent(context, NEForegroundService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NENotificationManager manager = NENotificationManager.getInstance();
        manager.createForegroundNotificationChannel(this);
        Notification notification = manager.buildForegroundNotification(this);
        // When no notification is built, startForeground is skipped.
        if (notification != null) {
            startForeground(NOTIFICATION_ID, notification);
        }
        // The system does not recreate the service after killing it; a new start call is needed.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Uses the same id as startForeground, so this is the notification that gets removed.
        NENotificationManager.getInstance().cancelNotification(this, NOTIFICATION_ID);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is reached only through start and
        // stop.
        return null;
    }
}
