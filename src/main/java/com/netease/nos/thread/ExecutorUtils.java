/*
 * Holds one cached thread pool for all callers. It adds threads for concurrent tasks and reuses
 * idle ones.
 */
package com.netease.nos.thread;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The shared executor for blocking work such as uploads.
 */
public class ExecutorUtils {
    private static final Executor executor = Executors.newCachedThreadPool();

    public static Executor getExecutor() {
        return executor;
    }
}
