/*
 * Connects a room to its IM chatroom. If a chatroom id exists, construction registers a listener
 * on the shared IMRepository. That listener turns incoming IM messages into room message models
 * and passes them, together with attachment progress, to the room listeners. Each outgoing call
 * attaches an extension map that holds the local user's uuid and any receivers, and the receiving
 * side reads the same two keys back to recover sender and targets. roomData supplies the local
 * member for sending and the uid-to-member map for nickname lookup. destroy removes the listener
 * and then leaves the chatroom.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember
import com.netease.yunxin.kit.common.utils.ListenerRegistry
import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.api.NECallback2
import com.netease.yunxin.kit.roomkit.api.NEChatroomMemberQueryType
import com.netease.yunxin.kit.roomkit.api.NERoomChatController
import com.netease.yunxin.kit.roomkit.api.NERoomChatMessage
import com.netease.yunxin.kit.roomkit.api.NERoomListener
import com.netease.yunxin.kit.roomkit.api.model.NEChatroomMember
import com.netease.yunxin.kit.roomkit.impl.im.IMChatroomCustomMessage
import com.netease.yunxin.kit.roomkit.impl.im.IMChatroomFileMessage
import com.netease.yunxin.kit.roomkit.impl.im.IMChatroomImageMessage
import com.netease.yunxin.kit.roomkit.impl.im.IMChatroomMessage
import com.netease.yunxin.kit.roomkit.impl.im.IMChatroomMessageListener
import com.netease.yunxin.kit.roomkit.impl.im.IMChatroomTextMessage
import com.netease.yunxin.kit.roomkit.impl.im.IMRepository
import com.netease.yunxin.kit.roomkit.impl.model.RoomCustomMessages
import com.netease.yunxin.kit.roomkit.impl.model.RoomData
import com.netease.yunxin.kit.roomkit.impl.model.RoomFileMessages
import com.netease.yunxin.kit.roomkit.impl.model.RoomImageMessages
import com.netease.yunxin.kit.roomkit.impl.model.RoomTextMessages
import com.netease.yunxin.kit.roomkit.impl.repository.RepositoryCenter
import com.netease.yunxin.kit.roomkit.impl.utils.CoroutineRunner
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog

/**
 * A null or empty chatroomId makes isSupported false, and every operation routed through
 * ensureSupportedThenRun is given that condition.
 */
internal class NERoomChatControllerImpl(
    private val chatroomId: String?,
    private val roomData: RoomData,
    private val roomListenerRegistry: ListenerRegistry<NERoomListener>,
) : CoroutineRunner(), NERoomChatController, IDestroyable {

  companion object {
    private const val TAG = "RoomChatController"
    // 消息扩展字段：发送者账号
    private const val EXTENSION_KEY_FROM_ACCOUNT = "fromAccount"
    // 消息扩展字段：接收者账号列表
    private const val EXTENSION_KEY_TO_ACCOUNTS = "toAccounts"
  }

  /**
   * Resolved on first access; init touches it only when supported, but destroy always does.
   */
  private val imRepository by lazy { RepositoryCenter.ofRepo(IMRepository::class.java) }

  /**
   * An empty id counts as unsupported, just like a null one.
   */
  override fun isSupported() = !chatroomId.isNullOrEmpty()

  var index: Int = 0

  private val messageListener =
      object : IMChatroomMessageListener {
        override fun onReceiveIMChatroomMessage(
            chatroomId: String,
            messages: List<IMChatroomMessage>
        ) {
          // The repository listener sees messages from every chatroom, so batches for other ids
          // are dropped here.
          if (this@NERoomChatControllerImpl.chatroomId != chatroomId) return

          val messageList = mutableListOf<NERoomChatMessage>()
          messages.forEach {
            // 从消息扩展字段中，获取发送者账号和接收者账号列表
            val (fromAccount, toAccounts) = parseChatroomMessageExtension(it.senderExtension)
            // Nickname comes from the IM fromNick first, then from the room member keyed by the
            // extension's fromAccount, else "". For example, a null fromNick with fromAccount "u1"
            // whose member is named "Ann" yields "Ann".
            val senderNickname =
                it.fromNick
                    ?: roomData.uid2members[fromAccount]?.name ?: ""
            // Text, custom, image and file messages map to their room counterparts; any other IM
            // type becomes null and is skipped below.
            val neRoomMessage =
                when (it) {
                  is IMChatroomTextMessage ->
                      RoomTextMessages(
                          it.uuid,
                          fromAccount,
                          senderNickname,
                          toAccounts,
                          it.text,
                          it.time
                      )
                  is IMChatroomCustomMessage ->
                      RoomCustomMessages(
                          it.uuid,
                          fromAccount,
                          senderNickname,
                          toAccounts,
                          it.attachStr,
                          it.time
                      )
                  is IMChatroomImageMessage ->
                      RoomImageMessages(
                          it.uuid,
                          fromAccount,
                          senderNickname,
                          toAccounts,
                          it.time,
                          it.displayName,
                          it.extension,
                          it.md5,
                          it.url,
                          it.size,
                          it.thumbPath,
                          it.path,
                          it.width,
                          it.height
                      )
                  is IMChatroomFileMessage ->
                      RoomFileMessages(
                          it.uuid,
                          fromAccount,
                          senderNickname,
                          toAccounts,
                          it.time,
                          it.displayName,
                          it.extension,
                          it.md5,
                          it.url,
                          it.size,
                          it.thumbPath,
                          it.path
                      )
                  else -> null
                }
            if (neRoomMessage != null) {
              messageList.add(neRoomMessage)
            }
          }
          // Listeners are called once per batch with the whole converted list, and not at all when
          // nothing converted.
          if (messageList.isNotEmpty()) {
            roomListenerRegistry.notifyListeners { it.onReceiveChatroomMessages(messageList) }
          }
        }

        override fun onIMMessageAttachmentProgress(
            messageUuid: String,
            transferred: Long,
            total: Long
        ) {
          // Progress is forwarded for any message uuid, with no chatroom filter.
          roomListenerRegistry.notifyListeners {
            it.onChatroomMessageAttachmentProgress(messageUuid, transferred, total)
          }
        }
      }

  /**
   * Registration happens only for a usable chatroom; destroy removes the listener in either case.
   */
  init {
    if (isSupported()) {
      imRepository.addChatroomMessageListener(messageListener)
    }
  }

  override fun joinChatroom(callback: NECallback<Unit>?) {
    ensureSupportedThenRun(callback) {
      // The local member's name is used as the nickname inside the chatroom.
      imRepository.joinChatroom(
          chatroomId!!,
          roomData.localMember.name,
          callback
      )
    }
  }

  override fun leaveChatroom(callback: NECallback<Unit>?) {
    // Only a null id takes the failure path. Success is reported right after the leave request,
    // without waiting for any result from the repository.
    if (chatroomId != null) {
      imRepository.leaveChatroom(chatroomId)
      callback?.let { CallbackExt.successWith(it, Unit) }
    } else {
      callback?.let { CallbackExt.failure(it) }
    }
  }

  override fun sendBroadcastTextMessage(message: String, callback: NECallback<Unit>?) {
    // A null receiver list means no toAccounts key is written into the extension.
    sendTextMessageInner(null, message, callback)
  }

  override fun sendDirectTextMessage(
      userUuid: String,
      message: String,
      callback: NECallback<Unit>?
  ) {
    sendTextMessageInner(listOf(userUuid), message, callback)
  }

  override fun sendGroupTextMessage(
      userUuids: List<String>,
      message: String,
      callback: NECallback<Unit>?
  ) {
    sendTextMessageInner(userUuids, message, callback)
  }

  private fun sendTextMessageInner(
      receivers: List<String>?,
      text: String,
      callback: NECallback<Unit>?,
  ) {
    ensureSupportedThenRun(callback) {
      // The same receiver list goes both to the repository and into the extension, so receivers
      // can tell broadcast from targeted messages.
      imRepository.sendChatroomTextMessage(
          chatroomId!!,
          receivers,
          text,
          buildMessageExtension(receivers),
          callback
      )
    }
  }

  override fun sendImageMessage(
      messageUuid: String,
      imagePath: String,
      userUuids: List<String>?,
      callback: NECallback<Unit>?,
  ) {
    // Only the uuids and the path are logged, never file content.
    RoomLog.i(TAG, "sendImageMessage: userUuids=$userUuids, filePath=$imagePath")
    ensureSupportedThenRun(callback) {
      imRepository.sendChatroomImageMessage(
          chatroomId!!,
          userUuids,
          messageUuid,
          imagePath,
          buildMessageExtension(userUuids),
          callback
      )
    }
  }

  override fun sendFileMessage(
      messageUuid: String,
      filePath: String,
      userUuids: List<String>?,
      callback: NECallback<Unit>?,
  ) {
    RoomLog.i(TAG, "sendFileMessage: userUuids=$userUuids, filePath=$filePath")
    ensureSupportedThenRun(callback) {
      imRepository.sendChatroomFileMessage(
          chatroomId!!,
          userUuids,
          messageUuid,
          filePath,
          buildMessageExtension(userUuids),
          callback
      )
    }
  }

  override fun downloadAttachment(messageUuid: String, callback: NECallback<Unit>?) {
    RoomLog.i(TAG, "Download attachment: messageUuid=$messageUuid")
    ensureSupportedThenRun(callback) {
      // The false flag is passed through unchanged to the repository.
      imRepository.downloadAttachment(messageUuid, false, callback)
    }
  }

  override fun cancelDownloadAttachment(messageUuid: String, callback: NECallback<Unit>?) {
    RoomLog.i(TAG, "Cancel download attachment: messageUuid=$messageUuid")
    ensureSupportedThenRun(callback) {
      imRepository.cancelDownloadAttachment(messageUuid, callback)
    }
  }

  /**
   * 构建消息扩展字段，发送者账号和接收者账号列表
   * @param userUuids 接收消息的用户列表（为空时表示发送给所有人）
   * @return 消息扩展字段集合
   */
  private fun buildMessageExtension(userUuids: List<String>?): Map<String, Any> {
    return HashMap<String, Any>().apply {
      this[EXTENSION_KEY_FROM_ACCOUNT] = roomData.localMember.userUuid
      // A null or empty list leaves only fromAccount in the map. For example, ["a","b"] adds
      // toAccounts=["a","b"], while an empty list is treated like a broadcast.
      if (!userUuids.isNullOrEmpty()) {
        this[EXTENSION_KEY_TO_ACCOUNTS] = userUuids
      }
    }
  }

  /**
   * 从消息扩展字段中，获取发送者账号和接收者账号列表
   * @param senderExtension 消息扩展字段集合
   * @return Pair<String, List<String>>，first为发送者账号，second为接收者账号列表
   */
  fun parseChatroomMessageExtension(senderExtension: Map<String, Any>?): Pair<String, List<String>?> {
    // A missing extension or a missing key gives fromAccount "", so the nickname lookup then
    // depends on fromNick.
    val fromAccount = senderExtension?.get(EXTENSION_KEY_FROM_ACCOUNT) ?: ""
    // The cast is unchecked. A message without toAccounts yields null, which marks a broadcast.
    val toAccounts = senderExtension?.get(EXTENSION_KEY_TO_ACCOUNTS) as List<String>?
    return (fromAccount as String) to toAccounts
  }

  override fun fetchChatroomMembers(
      type: NEChatroomMemberQueryType,
      limit: Int,
      callback: NECallback<List<NEChatroomMember>>?
  ) {
    // This is a one-to-one enum mapping. Because the when is an expression over an enum, adding an
    // API value fails compilation until a branch is added here.
    val queryType =
        when (type) {
          NEChatroomMemberQueryType.GUEST_ASC -> MemberQueryType.GUEST_ASC
          NEChatroomMemberQueryType.GUEST_DESC -> MemberQueryType.GUEST_DESC
          NEChatroomMemberQueryType.NORMAL -> MemberQueryType.NORMAL
          NEChatroomMemberQueryType.ONLINE_NORMAL -> MemberQueryType.ONLINE_NORMAL
        }
    ensureSupportedThenRun(callback) {
      // The offset is fixed at 0, so every call fetches from the start, up to limit members.
      imRepository.fetchChatRoomMembers(
          chatroomId!!,
          queryType,
          0,
          limit,
          object : NECallback2<List<ChatRoomMember>>() {
            override fun onSuccess(data: List<ChatRoomMember>?) {
              // Only nick and avatar survive the mapping. A null list from the repository reaches
              // the caller as null.
              callback?.onSuccess(data?.map { NEChatroomMember(it.nick, it.avatar) })
            }

            override fun onError(code: Int, message: String?) {
              callback?.onFailure(code, message)
            }
          }
      )
    }
  }

  /**
   * No callback is given, so failures of the nickname update are not reported to anyone.
   */
  internal fun updateMyChatroomNickname(nickname: String) {
    ensureSupportedThenRun(null) {
      imRepository.updateMyChatroomInfo(
          chatroomId!!,
          nickname
      )
    }
  }

  override fun destroy() {
    // Unregistering first stops message delivery before the leave request is made. The leave is
    // then issued without a callback.
    imRepository.removeChatroomMessageListener(messageListener)
    leaveChatroom()
  }
}
