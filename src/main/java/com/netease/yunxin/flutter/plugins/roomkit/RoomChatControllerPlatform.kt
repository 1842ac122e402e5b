/*
 * Bridges the Flutter side's chat calls, received over Pigeon, to the room kit's per-room chat
 * controller. Each handler looks up the room context by its uuid and forwards the call, passing a
 * callback built from the Pigeon result. When the context or its chat controller is missing, the
 * handler answers with a successful reply carrying roomContextNotFound rather than an error.
 * Handlers are registered on engine attach and cleared on detach, so calls from Dart only reach
 * this object between those two events.
 */
package com.netease.yunxin.flutter.plugins.roomkit

import com.netease.yunxin.flutter.plugins.roomkit.pigeon.Pigeon
import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.api.NEChatroomMemberQueryType
import com.netease.yunxin.kit.roomkit.api.NERoomKit
import com.netease.yunxin.kit.roomkit.api.model.NEChatroomMember
import com.netease.yunxin.kit.roomkit.api.service.NERoomService
import io.flutter.embedding.engine.plugins.FlutterPlugin

class RoomChatControllerPlatform : Pigeon.RoomChatControllerApi, IPlatform {

  /**
   * Resolved on first use rather than at construction, so NERoomKit is only asked for the service
   * once a handler actually runs; the same service is reused afterwards.
   */
  private val roomService: NERoomService by lazy {
    NERoomKit.instance.getService(NERoomService::class.java)
  }

  override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    // Registers this object as the handler for every RoomChatControllerApi channel on this
    // engine's messenger.
    Pigeon.RoomChatControllerApi.setup(binding.binaryMessenger, this)
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    // Passing null unregisters the handlers, so later Dart calls on this messenger no longer reach
    // this instance.
    Pigeon.RoomChatControllerApi.setup(binding.binaryMessenger, null)
  }

  override fun joinChatroom(roomUuid: String, result: Pigeon.Result<Pigeon.SimpleResponse>) {
    // The same pattern recurs below: the safe-call chain stops when getRoomContext returns null or
    // the context has no chatController, and the elvis branch then replies at once so the Dart
    // future still completes.
    roomService.getRoomContext(roomUuid)?.chatController?.joinChatroom(simpleCallback(result))
      ?: result.success(roomContextNotFound)
  }

  override fun leaveChatroom(roomUuid: String, result: Pigeon.Result<Pigeon.SimpleResponse>) {
    roomService.getRoomContext(roomUuid)?.chatController?.leaveChatroom(simpleCallback(result))
      ?: result.success(roomContextNotFound)
  }

  override fun sendBroadcastTextMessage(
    roomUuid: String,
    message: String,
    result: Pigeon.Result<Pigeon.SimpleResponse>
  ) {
    roomService.getRoomContext(roomUuid)?.chatController?.sendBroadcastTextMessage(message, simpleCallback(result))
      ?: result.success(roomContextNotFound)
  }

  override fun sendDirectTextMessage(
    roomUuid: String,
    userUuid: String,
    message: String,
    result: Pigeon.Result<Pigeon.SimpleResponse>
  ) {
    roomService.getRoomContext(roomUuid)?.chatController?.sendDirectTextMessage(userUuid, message, simpleCallback(result))
      ?: result.success(roomContextNotFound)
  }

  override fun sendGroupTextMessage(
    roomUuid: String,
    userUuids: MutableList<String>,
    message: String,
    result: Pigeon.Result<Pigeon.SimpleResponse>
  ) {
    roomService.getRoomContext(roomUuid)?.chatController?.sendGroupTextMessage(userUuids, message, simpleCallback(result))
      ?: result.success(roomContextNotFound)
  }

  override fun sendImageMessage(
    roomUuid: String,
    messageUuid: String,
    imagePath: String,
    userUuids: MutableList<String>,
    result: Pigeon.Result<Pigeon.SimpleResponse>
  ) {
    // The message uuid and path come straight from Dart, and the recipient list is forwarded
    // unchanged.
    roomService.getRoomContext(roomUuid)?.chatController?.sendImageMessage(
      messageUuid,
      imagePath,
      userUuids,
      simpleCallback(result)
    ) ?: result.success(roomContextNotFound)
  }

  override fun sendFileMessage(
    roomUuid: String,
    messageUuid: String,
    filePath: String,
    userUuids: MutableList<String>,
    result: Pigeon.Result<Pigeon.SimpleResponse>
  ) {
    roomService.getRoomContext(roomUuid)?.chatController?.sendFileMessage(
      messageUuid,
      filePath,
      userUuids,
      simpleCallback(result)
    ) ?: result.success(roomContextNotFound)
  }

  override fun downloadAttachment(roomUuid: String, messageUuid: String, result: Pigeon.Result<Pigeon.SimpleResponse>) {
    // Completion is reported through the same simple callback as the send calls.
    roomService.getRoomContext(roomUuid)?.chatController?.downloadAttachment(
      messageUuid,
      simpleCallback(result)
    ) ?: result.success(roomContextNotFound)
  }

  override fun cancelDownloadAttachment(
    roomUuid: String,
    messageUuid: String,
    result: Pigeon.Result<Pigeon.SimpleResponse>
  ) {
    roomService.getRoomContext(roomUuid)?.chatController?.cancelDownloadAttachment(
      messageUuid,
      simpleCallback(result)
    ) ?: result.success(roomContextNotFound)
  }

  override fun fetchChatRoomMembers(
    roomUuid: String,
    queryType: Long,
    limit: Long,
    result: Pigeon.Result<Pigeon.ChatRoomMembersResponse>
  ) {
    // Any unknown query type falls back to NORMAL
    val chatroomMemberQueryType: NEChatroomMemberQueryType = when (queryType) {
      // For example, queryType 1 selects ONLINE_NORMAL, while 0, 4 or a negative value all reach
      // the else branch.
      1L -> {
        NEChatroomMemberQueryType.ONLINE_NORMAL
      }
      2L -> {
        NEChatroomMemberQueryType.GUEST_DESC
      }
      3L -> {
        NEChatroomMemberQueryType.GUEST_ASC
      }
      else -> {
        NEChatroomMemberQueryType.NORMAL
      }
    }

    // The Long limit from Dart is narrowed to Int for the kit call. With no room context, the
    // reply uses code -1, roomContextNotFound's message and an empty member list.
    roomService.getRoomContext(roomUuid)?.chatController?.fetchChatroomMembers(
      chatroomMemberQueryType,
      limit.toInt(),
      object : NECallback<List<NEChatroomMember>> {
        override fun onResult(code: Int, message: String?, data: List<NEChatroomMember>?) {
          // Every kit result, whether success or failure, is passed to Dart through
          // result.success, with the code and message left unchanged.
          result.success(chatRoomMembersResponse(code, message, data))
        }
      }
    ) ?: result.success(chatRoomMembersResponse(-1, roomContextNotFound.msg, null))
  }

  /**
   * Converts kit members into the Pigeon reply, copying only nick and avatar from each member. A
   * null member list becomes an empty list, so Dart always receives a list.
   */
  private fun chatRoomMembersResponse(
    code: Int,
    message: String?,
    chatRoomMembers: List<NEChatroomMember>?
  ): Pigeon.ChatRoomMembersResponse {
    val chatRoomMemberList = mutableListOf<Pigeon.ChatRoomMember>()
    chatRoomMembers?.forEach {
      chatRoomMemberList.add(
        Pigeon.ChatRoomMember.Builder()
          .setNick(it.nick)
          .setAvatar(it.avatar)
          .build()
      )
    }
    // The Int code is widened to Long because the Pigeon builder takes a Long.
    return Pigeon.ChatRoomMembersResponse.Builder()
      .setCode(code.toLong())
      .setMsg(message)
      .setChatRoomMembers(chatRoomMemberList)
      .build()
  }
}
