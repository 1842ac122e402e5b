// Stand-in for the IM SDK's MemberQueryType: which chat-room members a query answers, in what order.
package com.netease.nimlib.sdk.chatroom.constant;

public enum MemberQueryType {
    NORMAL, ONLINE_NORMAL, GUEST_DESC, GUEST_ASC
}
