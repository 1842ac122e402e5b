// Stand-in for the Flutter engine's DartExecutor: the BinaryMessenger that joins the platform
// handlers to "the Dart side" in this process. The Dart side (the example and the tests) calls the
// handlers with sendFromDart and receives what the platform sends through its DartEnd.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> handlers = new ConcurrentHashMap<>();
    private volatile DartEnd dartEnd;

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        DartEnd end = dartEnd;
        if (end != null) {
            end.receive(channel, message, callback);
        } else if (callback != null) {
            callback.reply(null);
        }
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    public void setDartEnd(DartEnd end) {
        dartEnd = end;
    }

    /**
     * The handler runs on the caller's thread, while Flutter calls platform handlers on the main
     * thread.
     */
    public void sendFromDart(String channel, ByteBuffer message, BinaryReply reply) {
        BinaryMessageHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.reply(null);
        } else {
            handler.onMessage(message, reply);
        }
    }

    public interface DartEnd {
        void receive(String channel, ByteBuffer message, BinaryReply reply);
    }
}
