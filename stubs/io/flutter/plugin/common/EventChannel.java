// Stand-in for the Flutter engine's EventChannel: Dart starts and ends the stream with the method
// calls "listen" and "cancel"; each event crosses as the list [event].
package io.flutter.plugin.common;

import java.util.Collections;

public final class EventChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(StreamHandler handler) {
        EventSink sink = event -> messenger.send(name,
                StandardMessageCodec.INSTANCE.encodeMessage(Collections.singletonList(event)), null);
        new MethodChannel(messenger, name).setMethodCallHandler(handler == null ? null : (call, result) -> {
            if (call.method.equals("listen")) {
                // A second listen calls onListen again without first calling onCancel, which
                // Flutter does for the earlier stream.
                handler.onListen(call.arguments, sink);
            } else if (call.method.equals("cancel")) {
                // Cancel reaches onCancel even when no stream is listening; Flutter replies with
                // an error instead.
                handler.onCancel(call.arguments);
            } else {
                result.notImplemented();
                return;
            }
            result.success(null);
        });
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);
    }
}
