/*
 * Bridges a Dart method channel to the foreground service. Start copies the call's string
 * arguments into a fresh config and hands it to the service; stop stops the service. Both answer 0
 * straight away and do not wait for the service.
 */
package com.netease.meeting.plugin.foregroundservice;

import android.content.Context;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Flutter plugin for the "meeting_foreground_service" channel: "startForegroundService" starts
 * NEForegroundService with the notification its arguments describe, "stopForegroundService" stops it.
 */
public class ForegroundServicePlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    private MethodChannel channel;
    private Context context;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        // The application context outlives any activity, so the service can still be started or
        // stopped after the activity is gone.
        context = binding.getApplicationContext();
        channel = new MethodChannel(binding.getFlutterEngine().getDartExecutor(), "meeting_foreground_service");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        if (call.method.equals("startForegroundService")) {
            ForegroundServiceConfig config = new ForegroundServiceConfig();
            // argument returns null for a missing key, so absent settings stay null in the config.
            config.channelId = call.argument("channelId");
            config.channelName = call.argument("channelName");
            config.channelDesc = call.argument("channelDesc");
            config.launchActivityName = call.argument("launchActivityName");
            config.contentTitle = call.argument("contentTitle");
            config.contentText = call.argument("contentText");
            config.ticker = call.argument("ticker");
            // Each start replaces the shared static config, so the settings from the latest call
            // are the ones the service reads.
            NEForegroundService.start(context, config);
            result.success(0);
        } else if (call.method.equals("stopForegroundService")) {
            NEForegroundService.stop(context);
            result.success(0);
        } else {
            // Any other method name reaches Dart as not implemented.
            result.notImplemented();
        }
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        // Only the handler is cleared; the channel object is left as it is.
        channel.setMethodCallHandler(null);
    }
}
