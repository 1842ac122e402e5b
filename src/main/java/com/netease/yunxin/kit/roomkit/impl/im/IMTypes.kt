/*
 * IM-level auth events, listeners and the types of received chat-room messages. The messages form
 * a sealed tree in which an image message is a file message with a width and a height added.
 */
package com.netease.yunxin.kit.roomkit.impl.im

/**
 * Holds five of NEAuthEvent's names; TOKEN_EXPIRED and INCORRECT_TOKEN have no counterpart here.
 */
enum class IMAuthEvent {
  LOGGED_IN,
  LOGGED_OUT,
  KICK_OUT,
  FORBIDDEN,
  ACCOUNT_TOKEN_ERROR,
}

interface IMAuthListener {
  fun onIMAuthEvent(evt: IMAuthEvent)
}

interface IMChatroomMessageListener {
  fun onReceiveIMChatroomMessage(chatroomId: String, messages: List<IMChatroomMessage>)

  /**
   * Reports the attachment transfer of the message with this uuid as transferred out of total.
   */
  fun onIMMessageAttachmentProgress(messageUuid: String, transferred: Long, total: Long)
}

/**
 * A received chat-room message; the sender's account and the receivers travel in senderExtension.
 */
sealed class IMChatroomMessage(
  val uuid: String,
  val fromNick: String?,
  val time: Long,
  val senderExtension: Map<String, Any>?,
)

class IMChatroomTextMessage(
  uuid: String,
  val text: String?,
  fromNick: String?,
  time: Long,
  senderExtension: Map<String, Any>?,
) : IMChatroomMessage(uuid, fromNick, time, senderExtension)

class IMChatroomCustomMessage(
  uuid: String,
  val attachStr: String?,
  fromNick: String?,
  time: Long,
  senderExtension: Map<String, Any>?,
) : IMChatroomMessage(uuid, fromNick, time, senderExtension)

/**
 * Open so that IMChatroomImageMessage can extend it. A when that tests for IMChatroomFileMessage
 * before the image case also catches images.
 */
open class IMChatroomFileMessage(
  uuid: String,
  val displayName: String?,
  val extension: String?,
  val md5: String?,
  val url: String?,
  val size: Long,
  val thumbPath: String?,
  val path: String?,
  fromNick: String?,
  time: Long,
  senderExtension: Map<String, Any>?,
) : IMChatroomMessage(uuid, fromNick, time, senderExtension)

class IMChatroomImageMessage(
  uuid: String,
  displayName: String?,
  extension: String?,
  md5: String?,
  url: String?,
  size: Long,
  thumbPath: String?,
  path: String?,
  val width: Int,
  val height: Int,
  fromNick: String?,
  time: Long,
  senderExtension: Map<String, Any>?,
) : IMChatroomFileMessage(uuid, displayName, extension, md5, url, size, thumbPath, path, fromNick, time, senderExtension)
