// Stand-in for the IM SDK's IMMessage.
package com.netease.nimlib.sdk.msg.model;

public interface IMMessage {
    String getUuid();

    String getSessionId();

    String getFromAccount();
}
