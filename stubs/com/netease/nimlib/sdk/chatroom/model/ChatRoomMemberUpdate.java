// Stand-in for the IM SDK's ChatRoomMemberUpdate.
package com.netease.nimlib.sdk.chatroom.model;

public class ChatRoomMemberUpdate {
    public String nick;
    public boolean needSave;
}
