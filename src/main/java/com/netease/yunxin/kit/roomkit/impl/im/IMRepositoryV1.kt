/*
 * Wraps the NetEase IM SDK so the room layer can initialize it, log in, join chatrooms, send and
 * receive chatroom messages and track attachment transfers. Initialization configures the SDK
 * unless an already running IM session is reused. After a successful login, setupObservers(true)
 * attaches the SDK observers. These observers turn online-status changes, pass-through data,
 * incoming messages and attachment progress into calls on the registered listeners. Two maps,
 * key2Uuid and uuid2Msg, are filled by sends and by received image or file messages. They let
 * progress events be reported under the caller's message key and let downloadAttachment find the
 * SDK message by uuid.
 */
package com.netease.yunxin.kit.roomkit.impl.im

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.netease.nimlib.push.net.lbs.IPVersion
import com.netease.nimlib.push.packet.asymmetric.AsymmetricType
import com.netease.nimlib.push.packet.symmetry.SymmetryType
import com.netease.nimlib.sdk.AbortableFuture
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.NimHandshakeType
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.SDKOptions
import com.netease.nimlib.sdk.ServerAddresses
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.auth.AuthServiceObserver
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.chatroom.ChatRoomService
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMemberUpdate
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData
import com.netease.nimlib.sdk.lifecycle.SdkLifecycleObserver
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.attachment.FileAttachment
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.AttachmentProgress
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.passthrough.PassthroughServiceObserve
import com.netease.nimlib.sdk.passthrough.model.PassthroughNotifyData
import com.netease.yunxin.kit.common.utils.ListenerRegistry
import com.netease.yunxin.kit.common.utils.ifNotEmpty
import com.netease.yunxin.kit.common.utils.isMainProcess
import com.netease.yunxin.kit.common.utils.removeWhen
import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.api.NEErrorCode
import com.netease.yunxin.kit.roomkit.api.model.NEIMServerConfig
import com.netease.yunxin.kit.roomkit.impl.CallbackExt.onResult
import com.netease.yunxin.kit.roomkit.impl.CallbackExt.successWith
import com.netease.yunxin.kit.roomkit.impl.repository.DeviceId
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog
import java.io.File

class IMRepositoryV1 : IMRepository {

  companion object {
    private const val TAG = "IMRepositoryV1"

    /**
     * Lives in the companion, so it is shared by every instance: once any instance has seen a
     * successful main-process init, later initialize calls return success at once.
     */
    internal var hasInitialized = false
    /**
     * Read once, when the companion is first initialized, and returned unchanged by getVersion.
     */
    private val version = NIMClient.getSDKVersion()

    internal fun getVersion() = version
  }

  /**
   * Set on every initialize call, even when hasInitialized short-circuits; login and logout branch
   * on it.
   */
  private var reuseIM = false

  /**
   * Null means pass-through payloads are dropped after the empty check.
   */
  private var passThroughAction: ((String) -> Unit)? = null

  private val authService by lazy { NIMClient.getService(AuthService::class.java) }
  private val chatRoomService by lazy { NIMClient.getService(ChatRoomService::class.java) }

  /**
   * A HashSet, so adding the same listener twice keeps a single entry and it is notified once per
   * event.
   */
  private val authListeners = hashSetOf<IMAuthListener>()
  private val chatroomMessageListeners = ListenerRegistry<IMChatroomMessageListener>()

  /**
   * Filled only when enterChatRoom succeeds and cleared in leaveChatroom; incoming messages and
   * status events for rooms outside this set are ignored.
   */
  private val joinedChatroomIds = mutableSetOf<String>()
  /**
   * Caller-supplied message key mapped to the SDK uuid; filled only for sends that pass a
   * messageKey (image and file sends).
   */
  private val key2Uuid = mutableMapOf<String, String>()
  /**
   * SDK messages by uuid. Holds in-flight sends with a key and received image or file messages, so
   * downloadAttachment has an SDK message to work on.
   */
  private val uuid2Msg = mutableMapOf<String, IMMessage>()

  /**
   * Pending downloads by message uuid; an entry lives from downloadAttachment until its callback
   * fires, which is the only window in which cancelDownloadAttachment finds it.
   */
  private val downloadAttachmentJobs = mutableMapOf<String, AbortableFuture<*>>()

  /**
   * The observers are held in lazily created fields so setupObservers registers and unregisters
   * the same instances; a fresh lambda per call could not be matched when unregistering.
   */
  private val _passThroughObserver by lazy {
    Observer<PassthroughNotifyData> {
      if (it?.body.isNullOrEmpty()) return@Observer
      passThroughAction?.invoke(it.body)
    }
  }
  private val _onlineStatusObserver by lazy {
    Observer<StatusCode> {
      RoomLog.i(TAG, "online status changed: $it")
      // Maps SDK status to auth events, e.g. KICK_BY_OTHER_CLIENT becomes KICK_OUT and PWD_ERROR
      // becomes ACCOUNT_TOKEN_ERROR. Statuses such as connecting yield null and are not forwarded.
      val event = when (it) {
        StatusCode.KICKOUT, StatusCode.KICK_BY_OTHER_CLIENT -> IMAuthEvent.KICK_OUT
        StatusCode.FORBIDDEN -> IMAuthEvent.FORBIDDEN
        StatusCode.UNLOGIN -> IMAuthEvent.LOGGED_OUT
        StatusCode.PWD_ERROR -> IMAuthEvent.ACCOUNT_TOKEN_ERROR
        StatusCode.LOGINED -> IMAuthEvent.LOGGED_IN
        else -> null
      }
      if (event == null) return@Observer
      // Iterates over a copy so a listener may add or remove listeners from inside onIMAuthEvent
      // without disturbing the loop.
      authListeners.toList().forEach { listener -> listener.onIMAuthEvent(event) }
    }
  }
  private val chatroomMsgObserver by lazy {
    // Example: a batch with two messages for joined room A and one for unjoined room B yields one
    // notification, for A with two messages. A group whose messages all convert to null is still
    // delivered, as an empty list.
    Observer<List<ChatRoomMessage>> { messages ->
      messages.filter { it.sessionType == SessionTypeEnum.ChatRoom &&
        joinedChatroomIds.contains(it.sessionId) }
        .groupBy { it.sessionId }
        .mapValues { e -> e.value.mapNotNull { convertChatroomMessage(it) } }.forEach { e ->
          chatroomMessageListeners.notifyListeners {
            it.onReceiveIMChatroomMessage(e.key, e.value)
          }
        }
    }
  }
  /**
   * The status event carries no byte counts, so a finished file transfer is reported as size of
   * size, i.e. complete.
   */
  private val chatroomMsgStatusObserver = Observer<ChatRoomMessage> {
    val attachment = it.attachment
    if (attachment is FileAttachment &&
      joinedChatroomIds.contains(it.sessionId) &&
      it.attachStatus == AttachStatusEnum.transferred
    ) {
      notifyMessageAttachmentProgress(it.uuid, attachment.size, attachment.size)
    }
  }
  /**
   * Unlike the status observer, this one does not check joinedChatroomIds and forwards SDK
   * progress as is.
   */
  private val chatroomMsgAttachmentObserver = Observer<AttachmentProgress> {
    notifyMessageAttachmentProgress(it.uuid, it.transferred, it.total)
  }

  /**
   * Completes the callback in one of three ways. With a prior successful init it succeeds at once.
   * In the SDK's main process it succeeds or fails only after the SDK reports init completion. In
   * any other case, including reuseIM, it succeeds immediately without setting hasInitialized.
   */
  override fun initialize(
    context: Context,
    reuseIM: Boolean,
    serverConfig: NEIMServerConfig?,
    callback: NECallback<Unit>
  ) {
    this.reuseIM = reuseIM
    if (hasInitialized) return callback.successWith(Unit)

    if (!reuseIM) {
      val options = SDKOptions()
      // When reusing IM the app has already configured the SDK, so none of these options are
      // applied.
      options.sdkStorageRootPath = RoomLog.getNimSDKRootPath(context)
      options.serverConfig = normalizeToServerAddresses(serverConfig)
      options.disableAwake = true
      // The device id is sent as a JSON login tag, e.g. {"deviceId":"<value>"}.
      options.loginCustomTag = Gson().toJson(mapOf("deviceId" to DeviceId.value))
      NIMClient.config(context, null, options)
      // Outside the main process the SDK is configured but initSDK is not called, and the callback
      // below reports success directly.
      if (context.isMainProcess()) {
        NIMClient.initSDK()
        val lifecycleService = NIMClient.getService(SdkLifecycleObserver::class.java)
        val initCompleteObserver = object : Observer<Boolean> {
          override fun onEvent(success: Boolean?) {
            // Unregisters itself first so the observer fires only once per initialize; a null
            // result counts as failure and leaves hasInitialized false.
            lifecycleService.observeMainProcessInitCompleteResult(this, false)
            hasInitialized = success ?: false
            callback.onResult(
              if (hasInitialized) 0 else -1,
              if (hasInitialized) "Success" else "IM initialize error",
              Unit
            )
          }
        }
        lifecycleService.observeMainProcessInitCompleteResult(initCompleteObserver, true)
        return
      }
    }
    callback.successWith(Unit)
  }

  override fun addAuthListener(listener: IMAuthListener) {
    authListeners.add(listener)
  }

  override fun removeAuthListener(listener: IMAuthListener) {
    authListeners.remove(listener)
  }

  override fun addChatroomMessageListener(listener: IMChatroomMessageListener) {
    chatroomMessageListeners.addListener(listener)
  }

  override fun removeChatroomMessageListener(listener: IMChatroomMessageListener) {
    chatroomMessageListeners.removeListener(listener)
  }

  /**
   * In reuse mode no login request is made: the SDK must already be logged in as the same account.
   * Otherwise it logs in with the given credentials. Observers are attached only on success, after
   * the callback runs.
   */
  override fun login(account: String, token: String, appKey: String, callback: NECallback<Unit>) {
    if (reuseIM) {
      if (NIMClient.getStatus() == StatusCode.LOGINED) {
        // A freshly built message carries the currently logged-in account as its sender
        if (account != MessageBuilder.createTextMessage("", SessionTypeEnum.None, "").fromAccount) {
          callback.onResult(NEErrorCode.REUSE_IM_ACCOUNT_NOT_MATCH, "reuse IM, but IM account not match")
        } else {
          callback.successWith(Unit)
          setupObservers(true)
        }
      } else {
        callback.onResult(NEErrorCode.REUSE_IM_NOT_LOGIN, "reuse IM, but IM not login")
      }
    } else {
      val loginInfo = LoginInfo(account, token, appKey)
      authService.login(loginInfo).setCallback(object : RequestCallback<LoginInfo> {
        override fun onSuccess(param: LoginInfo?) {
          callback.successWith(Unit)
          setupObservers(true)
        }

        override fun onFailed(code: Int) {
          RoomLog.i(TAG, "login failure $code")
          // Passes the SDK failure code through unchanged.
          callback.onResult(code)
        }

        override fun onException(exception: Throwable?) {
          RoomLog.i(TAG, "login exception ${exception?.message}")
          callback.onResult(-1, "login exception ${exception?.message}")
        }
      })
    }
  }

  /**
   * A reused IM session belongs to the app, so only observers are detached then; in normal mode
   * the SDK is also logged out.
   */
  override fun logout() {
    if (!reuseIM) authService.logout()
    setupObservers(false)
  }

  override fun observePassThroughData(action: ((String) -> Unit)?) {
    passThroughAction = action
  }

  override fun joinChatroom(chatroomId: String, nickname: String?, callback: NECallback<Unit>?) {
    RoomLog.d(TAG, "joinChatroom roomId:$chatroomId,nickname:$nickname")

    // Rejected before any SDK call, so joinedChatroomIds is untouched.
    if (TextUtils.isEmpty(chatroomId)) {
      callback?.onResult(-1, "joinChatroom onFailed,roomId isEmpty", null)
      return
    }

    val data = EnterChatRoomData(chatroomId).apply {
      // An empty or null nickname leaves the SDK default nick in place.
      if (!nickname.isNullOrEmpty()) {
        this.nick = nickname
      }
    }
    chatRoomService.enterChatRoom(data).setCallback(object :
      RequestCallback<EnterChatRoomResultData> {
      override fun onSuccess(param: EnterChatRoomResultData?) {
        RoomLog.d(TAG, "joinChatroom onSuccess,param:$param")
        // Added only after the server accepts entry; messages arriving earlier for this room are
        // dropped by the receive observer.
        joinedChatroomIds.add(chatroomId)
        callback?.onResult(0, "joinChatroom success", null)
      }

      override fun onFailed(code: Int) {
        RoomLog.e(TAG, "joinChatroom onFailed,code:$code")
        callback?.onResult(code, "joinChatroom onFailed,code:$code", null)
      }

      override fun onException(exception: Throwable?) {
        RoomLog.e(TAG, "joinChatroom onException,exception:$exception")
        callback?.onResult(-1, "joinChatroom onException,exception:$exception", null)
      }
    })
  }

  override fun leaveChatroom(chatroomId: String) {
    RoomLog.d(TAG, "leaveChatroom roomId:$chatroomId")
    // Drops cached messages for this room so their attachments can no longer be downloaded;
    // key2Uuid entries are not touched here.
    uuid2Msg.removeWhen { _, u -> u.sessionId == chatroomId }
    joinedChatroomIds.remove(chatroomId)
    chatRoomService.exitChatRoom(chatroomId)
  }

  override fun sendChatroomTextMessage(
    chatroomId: String,
    receivers: List<String>?,
    message: String,
    senderExtension: Map<String, Any>?,
    callback: NECallback<Unit>?
  ) {
    // An empty text is rejected here; the room id is checked later in sendChatroomMessage.
    if (TextUtils.isEmpty(message)) {
      callback?.onResult(-1, "Message is empty")
      return
    }
    sendChatroomMessage(
      chatroomId,
      receivers,
      null,
      { ChatRoomMessageBuilder.createChatRoomTextMessage(chatroomId, message) },
      senderExtension,
      callback
    )
  }

  override fun sendChatroomImageMessage(
    chatroomId: String,
    receivers: List<String>?,
    messageKey: String,
    imagePath: String,
    senderExtension: Map<String, Any>?,
    callback: NECallback<Unit>?
  ) {
    val file = File(imagePath)
    // The file must exist when the call is made; the message itself is built later through the
    // lambda.
    if (!file.exists()) {
      callback?.onResult(-1, "Image file not exists: $imagePath")
      return
    }
    sendChatroomMessage(
      chatroomId,
      receivers,
      messageKey,
      {
        ChatRoomMessageBuilder.createChatRoomImageMessage(
          chatroomId,
          file,
          file.name
        )
      },
      senderExtension,
      callback
    )
  }

  override fun sendChatroomFileMessage(
    chatroomId: String,
    receivers: List<String>?,
    messageKey: String,
    filePath: String,
    senderExtension: Map<String, Any>?,
    callback: NECallback<Unit>?
  ) {
    val file = File(filePath)
    if (!file.exists()) {
      callback?.onResult(-1, "File not exists: $filePath")
      return
    }
    sendChatroomMessage(
      chatroomId,
      receivers,
      messageKey,
      {
        ChatRoomMessageBuilder.createChatRoomFileMessage(
          chatroomId,
          file,
          file.name
        )
      },
      senderExtension,
      callback
    )
  }

  /**
   * Overwrites any earlier uuid for the same key, so reusing a key while a send is in flight loses
   * the older mapping.
   */
  private fun addMessage(messageKey: String, msg: IMMessage) {
    uuid2Msg[msg.uuid] = msg
    key2Uuid[messageKey] = msg.uuid
  }

  /**
   * Scans key2Uuid by value because the map is keyed by message key.
   */
  private fun removeMessage(uuid: String) {
    uuid2Msg.remove(uuid)
    key2Uuid.removeWhen { _, u -> u == uuid }
  }

  /**
   * Example: a send with key "k1" and uuid "u1" makes this return "k1" while the send is in
   * flight. Once the send completes and the entries are removed, or for a received message with no
   * key, it returns null and the raw uuid is reported.
   */
  private fun getMsgKeyFromMsgUuid(uuid: String): String? {
    if (!uuid2Msg.containsKey(uuid)) return null
    return key2Uuid.filterValues { v -> v == uuid }.keys.firstOrNull()
  }

  /**
   * The builder is a lambda so no SDK message is created when the room id is empty. The message is
   * registered under its key before sending, so upload progress events can be mapped back to that
   * key. Every outcome removes it again before the callback.
   */
  private fun sendChatroomMessage(
    chatroomId: String,
    receivers: List<String>?,
    messageKey: String?,
    messageBuilder: () -> ChatRoomMessage,
    senderExtension: Map<String, Any>?,
    callback: NECallback<Unit>?
  ) {
    RoomLog.d(TAG, "Send chatroom message roomId: $chatroomId, receivers: ${receivers?.joinToString()}")

    if (TextUtils.isEmpty(chatroomId)) {
      RoomLog.e(TAG, "Send chatroom message fail: empty roomId")
      callback?.onResult(-1, "RoomId is empty")
      return
    }

    val msg = messageBuilder()
    if (senderExtension != null) msg.remoteExtension = senderExtension
    // Duplicates are dropped, e.g. ["a","b","a"] becomes ["a","b"].
    receivers.ifNotEmpty { msg.toAccounts = it.distinct() }
    messageKey?.apply { addMessage(messageKey, msg) }

    chatRoomService.sendMessage(msg, true).setCallback(object : RequestCallback<Void> {
      override fun onSuccess(param: Void?) {
        RoomLog.d(TAG, "Send chatroom message success")
        removeMessage(msg.uuid)
        callback?.onResult(0, "Success")
      }

      override fun onFailed(code: Int) {
        RoomLog.e(TAG, "Send chatroom message failed, code:$code")
        removeMessage(msg.uuid)
        callback?.onResult(code, "Send chatroom text message failed")
      }

      override fun onException(exception: Throwable?) {
        RoomLog.e(TAG, "Send chatroom message exception: $exception")
        removeMessage(msg.uuid)
        callback?.onResult(-1, "Send chatroom message exception: ${exception?.message}")
      }
    })
  }

  /**
   * Works only on messages still in uuid2Msg: received image or file messages, or sends still in
   * flight. The job is stored so cancelDownloadAttachment can abort it until one of the callbacks
   * removes it.
   */
  override fun downloadAttachment(messageUuid: String, thumb: Boolean, callback: NECallback<Unit>?) {
    val msg = uuid2Msg[messageUuid]
    if (msg == null) {
      callback?.onResult(-1, "Message not exists")
      return
    }
    val job = chatRoomService.downloadAttachment(msg as ChatRoomMessage, thumb)
    if (job == null) {
      callback?.onResult(-1, "Message attachment error")
      return
    }

    downloadAttachmentJobs[messageUuid] = job
    job.setCallback(object : RequestCallback<Void> {
      override fun onSuccess(param: Void?) {
        RoomLog.d(TAG, "Download attachment success")
        downloadAttachmentJobs.remove(messageUuid)
        callback?.onResult(0, "Success")
      }

      override fun onFailed(code: Int) {
        RoomLog.e(TAG, "Download attachment failed, code:$code")
        downloadAttachmentJobs.remove(messageUuid)
        callback?.onResult(code, "Download attachment failed")
      }

      override fun onException(exception: Throwable?) {
        RoomLog.e(TAG, "Download attachment exception: $exception")
        downloadAttachmentJobs.remove(messageUuid)
        callback?.onResult(-1, "Download attachment exception: ${exception?.message}")
      }
    })
  }

  override fun cancelDownloadAttachment(messageUuid: String, callback: NECallback<Unit>?) {
    val job = downloadAttachmentJobs[messageUuid]
    if (job == null) {
      callback?.onResult(-1, "Download job not exists")
      return
    }
    // Success is reported as soon as abort is called, independent of what the job's own callback
    // later reports.
    job.abort()
    callback?.successWith(Unit)
  }

  override fun updateMyChatroomInfo(
    chatroomId: String,
    nickname: String,
  ) {
    val member = ChatRoomMemberUpdate().apply {
      nick = nickname
      // needSave asks the server to keep the nickname change, not only apply it for the current
      // session; no result is reported to the caller.
      needSave = true
    }
    chatRoomService.updateMyRoomRole(chatroomId, member, true, null)
  }

  override fun fetchChatRoomMembers(
    chatroomId: String,
    type: MemberQueryType,
    time: Long,
    limit: Int,
    callback: NECallback<List<ChatRoomMember>>?
  ) {
    // The query type, time anchor and limit are forwarded unchanged; on success the list may be
    // null if the SDK passes null.
    chatRoomService.fetchRoomMembers(chatroomId, type, time, limit)
      .setCallback(object : RequestCallback<List<ChatRoomMember>> {
        override fun onSuccess(param: List<ChatRoomMember>?) {
          callback?.onResult(0, "Success", param)
        }
        override fun onFailed(code: Int) {
          RoomLog.e(TAG, "fetchChatRoomMembers failed code: $code")
          callback?.onResult(code, "fetchChatRoomMembers failed")
        }
        override fun onException(exception: Throwable?) {
          RoomLog.e(TAG, "fetchChatRoomMembers exception exception: ${exception?.message}")
          callback?.onResult(-1, "fetchChatRoomMembers exception: ${exception?.message}")
        }
      })
  }

  private fun notifyMessageAttachmentProgress(uuid: String, transferred: Long, total: Long) {
    chatroomMessageListeners.notifyListeners {
      // Listeners receive the caller's message key when one is registered, else the uuid; see
      // getMsgKeyFromMsgUuid.
      it.onIMMessageAttachmentProgress(getMsgKeyFromMsgUuid(uuid) ?: uuid, transferred, total)
    }
  }

  /**
   * Not private: login attaches with true and logout detaches with false. Each observer field is a
   * single instance, so a detach matches the earlier attach.
   */
  fun setupObservers(register: Boolean) {
    NIMClient.getService(PassthroughServiceObserve::class.java)
      .observePassthroughNotify(_passThroughObserver, register)
    NIMClient.getService(AuthServiceObserver::class.java)
      .observeOnlineStatus(_onlineStatusObserver, register)
    NIMClient.getService(ChatRoomServiceObserver::class.java).apply {
      observeReceiveMessage(chatroomMsgObserver, register)
      observeMsgStatus(chatroomMsgStatusObserver, register)
      observeAttachmentProgress(chatroomMsgAttachmentObserver, register)
    }
  }

  private fun convertChatroomMessage(message: ChatRoomMessage): IMChatroomMessage? {
    // The message's own nick is preferred; the chatroom extension's sender nick is the fallback,
    // and both may be null.
    val senderNick = message.fromNick ?: message.chatRoomMessageExtension?.senderNick
    return when (message.msgType) {
      MsgTypeEnum.text -> IMChatroomTextMessage(
        message.uuid,
        message.content,
        senderNick,
        message.time,
        message.remoteExtension
      )
      MsgTypeEnum.custom -> IMChatroomCustomMessage(
        message.uuid,
        message.attachStr,
        senderNick,
        message.time,
        message.remoteExtension
      )
      MsgTypeEnum.image -> (message.attachment as ImageAttachment).let {
        // Cached so downloadAttachment can later find this received message by uuid; the entry
        // stays until leaveChatroom clears the room.
        uuid2Msg[message.uuid] = message
        IMChatroomImageMessage(
          message.uuid,
          it.displayName,
          it.extension,
          it.md5,
          it.url,
          it.size,
          it.thumbPathForSave,
          it.pathForSave,
          it.width,
          it.height,
          senderNick,
          message.time,
          message.remoteExtension
        )
      }
      MsgTypeEnum.file -> (message.attachment as FileAttachment).let {
        uuid2Msg[message.uuid] = message
        IMChatroomFileMessage(
          message.uuid,
          it.displayName,
          it.extension,
          it.md5,
          it.url,
          it.size,
          it.thumbPathForSave,
          it.pathForSave,
          senderNick,
          message.time,
          message.remoteExtension
        )
      }
      else -> null
    }
  }

  /**
   * A null config yields null, so SDKOptions keeps the SDK's built-in server addresses. Otherwise
   * each field is copied across, and list fields become new lists or sets.
   */
  private fun normalizeToServerAddresses(from: NEIMServerConfig?) = from?.let {
    ServerAddresses().apply {
      module = it.module
      publicKeyVersion = it.version
      lbs = it.lbs
      lbsBackup = it.lbsBackup?.toList()
      defaultLink = it.link
      defaultLinkBackup = it.linkBackup?.toList()
      nosUploadLbs = it.nosLbs
      nosUploadDefaultLink = it.nosUploader
      nosUpload = it.nosUploaderHost
      nosSupportHttps = it.httpsEnabled
      nosDownloadUrlFormat = it.nosDownloader
      nosDownload = it.nosAccelerateHost
      nosAccess = it.nosAccelerate
      ntServerAddress = it.ntServer
      bdServerAddress = it.bdServer
      dedicatedClusteFlag = it.dedicatedClusteFlag
      // Unset options keep the SDK defaults
      it.negoKeyNeca?.let { type ->
        negoKeyNeca = when (type) {
          NEIMServerConfig.AsymmetricType.RSA -> AsymmetricType.RSA
          NEIMServerConfig.AsymmetricType.SM2 -> AsymmetricType.SM2
          NEIMServerConfig.AsymmetricType.RSA_OAEP_1 -> AsymmetricType.RSA_OAEP_1
          NEIMServerConfig.AsymmetricType.RSA_OAEP_256 -> AsymmetricType.RSA_OAEP_256
        }
      }
      negoKeyEncaKeyVersion = it.negoKeyEncaKeyVersion
      negoKeyEncaKeyParta = it.negoKeyEncaKeyParta
      negoKeyEncaKeyPartb = it.negoKeyEncaKeyPartb
      it.commEnca?.let { type ->
        commEnca = when (type) {
          NEIMServerConfig.SymmetryType.RC4 -> SymmetryType.RC4
          NEIMServerConfig.SymmetryType.AES -> SymmetryType.AES
          NEIMServerConfig.SymmetryType.SM4 -> SymmetryType.SM4
        }
      }
      linkIpv6 = it.linkIpv6
      it.ipProtocolVersion?.let { ipVersion ->
        ipProtocolVersion = when (ipVersion) {
          NEIMServerConfig.IPVersion.IPV4 -> IPVersion.IPV4
          NEIMServerConfig.IPVersion.IPV6 -> IPVersion.IPV6
          NEIMServerConfig.IPVersion.ANY -> IPVersion.ANY
        }
      }
      probeIpv4Url = it.probeIpv4Url
      probeIpv6Url = it.probeIpv6Url
      it.handshakeType?.let { type ->
        handshakeType = when (type) {
          NEIMServerConfig.HandshakeType.V0 -> NimHandshakeType.V0
          NEIMServerConfig.HandshakeType.V1 -> NimHandshakeType.V1
        }
      }
      nosCdnEnable = it.nosCdnEnable
      // The accelerate host list becomes a set, so duplicate hosts collapse; a null list stays
      // null.
      nosDownloadSet = it.nosAccelerateHostList?.toSet()
    }
  }
}
