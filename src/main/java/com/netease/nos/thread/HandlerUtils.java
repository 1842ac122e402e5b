/*
 * Static helpers that post work to the main looper's Handler or hand it to the executor from
 * ExecutorUtils.
 */
package com.netease.nos.thread;

import android.os.Handler;
import android.os.Looper;

public class HandlerUtils {

    public static Handler getMainThreadHandler() {
        return handler;
    }

    public static void runOnUiThread(Runnable runnable) {
        handler.post(runnable);
    }

    public static void runOnUiThreadDelay(Runnable runnable, long ms) {
        handler.postDelayed(runnable, ms);
    }

    public static void removeUiRunnable(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    public static void runOnOtherThread(Runnable runnable) {
        ExecutorUtils.getExecutor().execute(runnable);
    }

    /**
     * Bound to the main looper when the class initializes, so work posted from any thread runs on
     * the main thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
}
