/*
 * Holds the notification settings that the plugin fills from Dart and the service reads. The
 * plugin never sets smallIcon, so it stays 0.
 */
package com.netease.meeting.plugin.foregroundservice;

/**
 * What the foreground service's notification channel and notification show. A smallIcon of 0 means
 * the app's icon, and an empty launchActivityName the launcher activity.
 */
public class ForegroundServiceConfig {
    CharSequence channelName;
    String channelDesc;
    String channelId;
    String launchActivityName;
    CharSequence contentTitle;
    CharSequence contentText;
    CharSequence ticker;
    int smallIcon;
}
