// Stand-in for the IM SDK's EnterChatRoomData.
package com.netease.nimlib.sdk.chatroom.model;

public class EnterChatRoomData {
    public final String roomId;
    public String nick;

    public EnterChatRoomData(String roomId) {
        this.roomId = roomId;
    }
}
