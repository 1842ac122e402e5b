/*
 * Snapshot of one upload event: each factory sets the state and only that outcome's fields. toJson
 * then writes every field into a NosPlugin.MapBuilder for the Dart channel.
 */
package com.netease.nos.model;

import com.netease.nos.NosPlugin;

public class NosUploadState {
    public static NosUploadState progressState(String key, long offset, long total) {
        NosUploadState state = new NosUploadState(State.uploading, key);
        // Multiplying by 1.0 forces double division, so an offset of 512 out of 2048 gives 0.25
        // instead of integer 0.
        state.percent = (offset * 1.0 / total);
        return state;
    }
    public static NosUploadState successState(String key, String url) {
        NosUploadState state = new NosUploadState(State.uploadOK, key);
        state.url = url;
        return state;
    }
    public static NosUploadState failState(String key, int code, String response) {
        NosUploadState state = new NosUploadState(State.uploadFail, key);
        state.code = code;
        state.response = response;
        return state;
    }
    public static NosUploadState cancelState(String key) {
        NosUploadState state = new NosUploadState(State.uploadCancel, key);
        return state;
    }

    State state;
    double percent = 0.0;
    String url;
    String response; // message
    int code;
    String key;
    private NosUploadState(State state, String key) {
        this.state = state;
        this.key = key;
    }

    public NosPlugin.MapBuilder toJson(NosPlugin.MapBuilder builder) {
        builder.put("key", key);
        // The ordinal is sent, so the number Dart sees depends on the declaration order of State's
        // constants.
        builder.put("state", state.ordinal());
        builder.put("percent", percent);
        builder.put("url", url);
        builder.put("code", code);
        builder.put("response", response);
        return builder;
    }
}
