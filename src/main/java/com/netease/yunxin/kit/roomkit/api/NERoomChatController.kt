/*
 * Chat operations of a room: joining and leaving, text to everyone, to one member or to a list,
 * image and file messages, attachment download and member listing. Every call reports through an
 * optional NECallback whose code 0 means success, and leaveChatroom alone lets the callback be
 * omitted.
 */
package com.netease.yunxin.kit.roomkit.api

import com.netease.yunxin.kit.roomkit.api.model.NEChatroomMember

/**
 * The room's chat room. The sender and receivers of a message travel in its extension; no receivers
 * means everyone.
 */
interface NERoomChatController : NEBaseController {
  fun joinChatroom(callback: NECallback<Unit>?)

  fun leaveChatroom(callback: NECallback<Unit>? = null)

  fun sendBroadcastTextMessage(message: String, callback: NECallback<Unit>?)

  fun sendDirectTextMessage(userUuid: String, message: String, callback: NECallback<Unit>?)

  fun sendGroupTextMessage(userUuids: List<String>, message: String, callback: NECallback<Unit>?)

  /**
   * The caller supplies messageUuid here; the attachment calls below also take a messageUuid.
   */
  fun sendImageMessage(messageUuid: String, imagePath: String, userUuids: List<String>?, callback: NECallback<Unit>?)

  fun sendFileMessage(messageUuid: String, filePath: String, userUuids: List<String>?, callback: NECallback<Unit>?)

  fun downloadAttachment(messageUuid: String, callback: NECallback<Unit>?)

  fun cancelDownloadAttachment(messageUuid: String, callback: NECallback<Unit>?)

  /**
   * limit caps how many members a single fetch returns.
   */
  fun fetchChatroomMembers(
    type: NEChatroomMemberQueryType,
    limit: Int,
    callback: NECallback<List<NEChatroomMember>>?
  )
}
