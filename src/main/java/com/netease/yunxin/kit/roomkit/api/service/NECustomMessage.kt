/*
 * A custom message with a command id and text data; room and sender may be null.
 */
package com.netease.yunxin.kit.roomkit.api.service

data class NECustomMessage(
  val roomUuid: String?,
  val senderUuid: String?,
  val commandId: Int,
  val data: String,
)

interface NEMessageChannelListener {
  fun onReceiveCustomMessage(message: NECustomMessage)
}
