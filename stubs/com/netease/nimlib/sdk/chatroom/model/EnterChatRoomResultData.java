// Stand-in for the IM SDK's EnterChatRoomResultData.
package com.netease.nimlib.sdk.chatroom.model;

public class EnterChatRoomResultData {
    public final String roomId;

    public EnterChatRoomResultData(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public String toString() {
        return "EnterChatRoomResultData(" + roomId + ")";
    }
}
