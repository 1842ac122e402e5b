// Stand-in for the IM SDK's ChatRoomMessageBuilder.
package com.netease.nimlib.sdk.chatroom;

import android.graphics.BitmapFactory;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.File;

public class ChatRoomMessageBuilder {
    public static ChatRoomMessage createChatRoomTextMessage(String roomId, String text) {
        ChatRoomMessage message = new ChatRoomMessage(roomId, SessionTypeEnum.ChatRoom, MsgTypeEnum.text);
        message.setContent(text);
        return message;
    }

    public static ChatRoomMessage createChatRoomImageMessage(String roomId, File file, String displayName) {
        ImageAttachment attachment = new ImageAttachment();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        attachment.width = options.outWidth;
        attachment.height = options.outHeight;
        return attach(roomId, MsgTypeEnum.image, attachment, file, displayName);
    }

    public static ChatRoomMessage createChatRoomFileMessage(String roomId, File file, String displayName) {
        return attach(roomId, MsgTypeEnum.file, new FileAttachment(), file, displayName);
    }

    private static ChatRoomMessage attach(String roomId, MsgTypeEnum type, FileAttachment attachment, File file,
                                          String displayName) {
        attachment.displayName = displayName;
        attachment.extension = displayName.contains(".") ? displayName.substring(displayName.lastIndexOf('.') + 1) : null;
        attachment.size = file.length();
        attachment.pathForSave = file.getPath();
        ChatRoomMessage message = new ChatRoomMessage(roomId, SessionTypeEnum.ChatRoom, type);
        message.setAttachment(attachment);
        return message;
    }
}
