/*
 * Wraps a channel result so that it can be answered from any thread. A flag lets only the first
 * answer through, and that answer is handed to HandlerUtils.runOnUiThread.
 */
package com.netease.nos.model;

import com.netease.nos.thread.HandlerUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import io.flutter.plugin.common.MethodChannel;

/**
 * Wraps a MethodChannel.Result so that it may be answered from any thread: the reply is posted to the
 * main looper, and only the first answer is sent.
 */
public class SafeResult implements MethodChannel.Result {
    private final MethodChannel.Result result;
    /**
     * compareAndSet lets exactly one of success, error or notImplemented through, even across
     * threads. Later answers are dropped without notice.
     */
    private final AtomicBoolean answered = new AtomicBoolean();

    public SafeResult(MethodChannel.Result result) {
        this.result = result;
    }

    @Override
    public void success(Object value) {
        answer(() -> result.success(value));
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        answer(() -> result.error(errorCode, errorMessage, errorDetails));
    }

    @Override
    public void notImplemented() {
        answer(result::notImplemented);
    }

    private void answer(Runnable reply) {
        if (answered.compareAndSet(false, true)) {
            // The answer runs on the UI thread; the flag has already been set on the calling
            // thread.
            HandlerUtils.runOnUiThread(reply);
        }
    }
}
