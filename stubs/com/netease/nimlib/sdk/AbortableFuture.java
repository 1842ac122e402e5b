// Stand-in for the IM SDK's AbortableFuture: a pending result whose work can be stopped.
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
    boolean abort();
}
