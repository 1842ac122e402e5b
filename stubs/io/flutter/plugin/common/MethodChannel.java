// Stand-in for the Flutter engine's MethodChannel. A call crosses as the list [method, arguments]; a
// reply as [result] on success, [code, message, details] on error, and as no bytes when the method is
// not implemented.
package io.flutter.plugin.common;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MethodChannel {
    private final BasicMessageChannel<Object> channel;

    public MethodChannel(BinaryMessenger messenger, String name) {
        channel = new BasicMessageChannel<>(messenger, name, StandardMessageCodec.INSTANCE);
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        // A handler that throws lets the exception reach the sender here; Flutter's channel
        // catches it and replies with an error that carries the exception's message and stack
        // trace.
        channel.setMessageHandler(handler == null ? null : (message, reply) -> {
            List<?> call = (List<?>) message;
            handler.onMethodCall(new MethodCall((String) call.get(0), call.get(1)), new Result() {
                @Override
                public void success(Object result) {
                    reply.reply(Collections.singletonList(result));
                }

                @Override
                public void error(String errorCode, String errorMessage, Object errorDetails) {
                    reply.reply(Arrays.asList(errorCode, errorMessage, errorDetails));
                }

                @Override
                public void notImplemented() {
                    reply.reply(null);
                }
            });
        });
    }

    public void invokeMethod(String method, Object arguments) {
        channel.send(Arrays.asList(method, arguments), null);
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
