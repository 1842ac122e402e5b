// Stand-in for the IM SDK's ChatRoomMessage: a message in a chat room, with its attachment.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The SDK's ChatRoomMessage is an interface built through ChatRoomMessageBuilder; here it is a
 * class whose public constructor gives each message a random uuid.
 */
public class ChatRoomMessage implements IMMessage {
    private final String uuid, sessionId;
    private final SessionTypeEnum sessionType;
    private final MsgTypeEnum msgType;
    private String fromAccount, fromNick, content, attachStr;
    private long time;
    private FileAttachment attachment;
    private AttachStatusEnum attachStatus = AttachStatusEnum.def;
    private Map<String, Object> remoteExtension;
    private List<String> toAccounts;

    public ChatRoomMessage(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType) {
        this(UUID.randomUUID().toString(), sessionId, sessionType, msgType);
    }

    private ChatRoomMessage(String uuid, String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType) {
        this.uuid = uuid;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.msgType = msgType;
    }

    /** The message as another client receives it: the same message with its own attachment record. */
    public ChatRoomMessage copy() {
        ChatRoomMessage copy = new ChatRoomMessage(uuid, sessionId, sessionType, msgType);
        copy.setSender(fromAccount, fromNick, time);
        copy.content = content;
        copy.attachStr = attachStr;
        copy.attachment = attachment == null ? null : attachment.copy();
        copy.remoteExtension = remoteExtension;
        copy.toAccounts = toAccounts;
        return copy;
    }

    public void setSender(String fromAccount, String fromNick, long time) {
        this.fromAccount = fromAccount;
        this.fromNick = fromNick;
        this.time = time;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    public String getFromNick() {
        return fromNick;
    }

    public ChatRoomMessageExtension getChatRoomMessageExtension() {
        return new ChatRoomMessageExtension(fromNick);
    }

    public long getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAttachStr() {
        return attachStr;
    }

    public void setAttachStr(String attachStr) {
        this.attachStr = attachStr;
    }

    public FileAttachment getAttachment() {
        return attachment;
    }

    public void setAttachment(FileAttachment attachment) {
        this.attachment = attachment;
    }

    public AttachStatusEnum getAttachStatus() {
        return attachStatus;
    }

    public void setAttachStatus(AttachStatusEnum attachStatus) {
        this.attachStatus = attachStatus;
    }

    public Map<String, Object> getRemoteExtension() {
        return remoteExtension;
    }

    public void setRemoteExtension(Map<String, Object> remoteExtension) {
        this.remoteExtension = remoteExtension;
    }

    public List<String> getToAccounts() {
        return toAccounts;
    }

    public void setToAccounts(List<String> toAccounts) {
        this.toAccounts = toAccounts;
    }
}
