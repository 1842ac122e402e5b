// Stand-in for the IM SDK's PassthroughNotifyData: a notification the server passes through to the client.
package com.netease.nimlib.sdk.passthrough.model;

public class PassthroughNotifyData {
    private final String body;

    public PassthroughNotifyData(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }
}
