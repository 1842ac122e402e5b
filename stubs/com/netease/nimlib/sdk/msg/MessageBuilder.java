// Stand-in for the IM SDK's MessageBuilder: messages are sent by the logged-in account.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MessageBuilder {
    /**
     * The result here is a ChatRoomMessage, which the SDK's text messages are not, so a cast that
     * works here fails there.
     */
    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        ChatRoomMessage message = new ChatRoomMessage(sessionId, sessionType, MsgTypeEnum.text);
        message.setContent(text);
        message.setSender(NIMClient.getCurrentAccount(), null, System.currentTimeMillis());
        return message;
    }
}
