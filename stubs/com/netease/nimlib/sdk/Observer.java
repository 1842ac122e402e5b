// Stand-in for the IM SDK's Observer.
package com.netease.nimlib.sdk;

public interface Observer<T> {
    void onEvent(T t);
}
