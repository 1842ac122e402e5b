// Stand-in for the IM SDK's ChatRoomMessageExtension: what the chat room adds to a message.
package com.netease.nimlib.sdk.chatroom.model;

public class ChatRoomMessageExtension {
    public final String senderNick;

    public ChatRoomMessageExtension(String senderNick) {
        this.senderNick = senderNick;
    }
}
