// Stand-in for the upload SDK's UploadCallback.
package com.netease.yunxin.nos.sdk;

public interface UploadCallback {
    void onProgress(Object key, long offset, long total);

    void onSuccess(Object key, String url);

    void onFailure(Object key, int code, String errorMsg);

    void onCanceled(Object key);
}
