/*
 * Configures the app's Flutter engine. After the default plugin registration it adds the meeting
 * plugins and opens the avic_events stream. The stream's sink is kept in a static field, so code
 * outside the activity can push events while Dart is listening.
 */
package com.dalverio.zhjw.meeting;

import androidx.annotation.NonNull;

import com.netease.meeting.plugin.foregroundservice.ForegroundServicePlugin;
import com.netease.nos.NosPlugin;
import com.netease.yunxin.flutter.plugins.roomkit.RoomKitPlugin;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.EventChannel;

public class MainActivity extends FlutterActivity {
    /**
     * The sink of the "avic_events" stream while Dart listens to it; PhoneReceiver sends the call
     * state through it.
     */
    public static EventChannel.EventSink avicEvents;

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        // The superclass registers the generated plugins first, so these three are added on top of
        // them.
        super.configureFlutterEngine(flutterEngine);
        flutterEngine.getPlugins().add(new NosPlugin());
        flutterEngine.getPlugins().add(new ForegroundServicePlugin());
        flutterEngine.getPlugins().add(new RoomKitPlugin());
        // The channel is bound to this engine's executor, so events reach only the Dart side
        // running on it.
        new EventChannel(flutterEngine.getDartExecutor(), "avic_events").setStreamHandler(
                new EventChannel.StreamHandler() {
                    @Override
                    public void onListen(Object arguments, EventChannel.EventSink events) {
                        // The field is static, so every instance shares it and a later listen
                        // replaces the earlier sink. It is null before the first listen and after
                        // a cancel.
                        avicEvents = events;
                    }

                    @Override
                    public void onCancel(Object arguments) {
                        avicEvents = null;
                    }
                });
    }
}
