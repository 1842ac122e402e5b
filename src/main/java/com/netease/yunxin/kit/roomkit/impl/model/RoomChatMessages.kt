/*
 * Data classes implementing the public chat message interfaces, one per message type. Each fixes
 * messageType in a getter body rather than in the constructor, so it is left out of equals,
 * hashCode, toString and copy.
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.netease.yunxin.kit.roomkit.api.NERoomChatCustomMessage
import com.netease.yunxin.kit.roomkit.api.NERoomChatFileMessage
import com.netease.yunxin.kit.roomkit.api.NERoomChatImageMessage
import com.netease.yunxin.kit.roomkit.api.NERoomChatMessageType
import com.netease.yunxin.kit.roomkit.api.NERoomChatTextMessage

/**
 * fromUserUuid cannot be null, while the nick and the receivers may be.
 */
data class RoomTextMessages(
  override val messageUuid: String,
  override val fromUserUuid: String,
  override val fromNick: String?,
  override val toUserUuidList: List<String>?,
  override val text: String?,
  override val time: Long,
) : NERoomChatTextMessage {
  override val messageType get() = NERoomChatMessageType.TEXT
}

data class RoomCustomMessages(
  override val messageUuid: String,
  override val fromUserUuid: String,
  override val fromNick: String?,
  override val toUserUuidList: List<String>?,
  override val attachStr: String?,
  override val time: Long,
) : NERoomChatCustomMessage {
  override val messageType get() = NERoomChatMessageType.CUSTOM
}

/**
 * Repeats every field of RoomFileMessages plus width and height instead of extending it, so an
 * image message is never a RoomFileMessages.
 */
data class RoomImageMessages(
  override val messageUuid: String,
  override val fromUserUuid: String,
  override val fromNick: String?,
  override val toUserUuidList: List<String>?,
  override val time: Long,
  override val displayName: String?,
  override val extension: String?,
  override val md5: String?,
  override val url: String?,
  override val size: Long,
  override val thumbPath: String?,
  override val path: String?,
  override val width: Int,
  override val height: Int,
) : NERoomChatImageMessage {
  override val messageType get() = NERoomChatMessageType.IMAGE
}

/**
 * A file message with download and local fields, every one of which except size may be null.
 */
data class RoomFileMessages(
  override val messageUuid: String,
  override val fromUserUuid: String,
  override val fromNick: String?,
  override val toUserUuidList: List<String>?,
  override val time: Long,
  override val displayName: String?,
  override val extension: String?,
  override val md5: String?,
  override val url: String?,
  override val size: Long,
  override val thumbPath: String?,
  override val path: String?,
) : NERoomChatFileMessage {
  override val messageType get() = NERoomChatMessageType.FILE
}
