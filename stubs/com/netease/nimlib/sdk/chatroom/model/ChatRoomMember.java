// Stand-in for the IM SDK's ChatRoomMember: an account in a chat room.
package com.netease.nimlib.sdk.chatroom.model;

public class ChatRoomMember {
    public final String account;
    public String nick, avatar;
    public final long enterTime;

    public ChatRoomMember(String account, String nick, String avatar, long enterTime) {
        this.account = account;
        this.nick = nick;
        this.avatar = avatar;
        this.enterTime = enterTime;
    }
}
