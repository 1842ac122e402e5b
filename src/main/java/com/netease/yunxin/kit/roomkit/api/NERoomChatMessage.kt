/*
 * Read-only views of a received chat message: a common header of id, type, sender, receivers and
 * time, extended into text, custom-attachment, file and image kinds, where an image is a file that
 * also has pixel dimensions.
 */
package com.netease.yunxin.kit.roomkit.api

interface NERoomChatMessage {
  val messageUuid: String
  val messageType: NERoomChatMessageType
  val fromUserUuid: String
  val fromNick: String?
  val toUserUuidList: List<String>?
  val time: Long
}

interface NERoomChatTextMessage : NERoomChatMessage {
  val text: String?
}

interface NERoomChatCustomMessage : NERoomChatMessage {
  val attachStr: String?
}

interface NERoomChatFileMessage : NERoomChatMessage {
  val displayName: String?
  val extension: String?
  val path: String?
  val thumbPath: String?
  val md5: String?
  val url: String?
  val size: Long
}

interface NERoomChatImageMessage : NERoomChatFileMessage {
  val width: Int
  val height: Int
}
