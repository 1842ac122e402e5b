/*
 * Turns room requests into remote calls and turns incoming IM traffic into room event flows. Each
 * suspend method switches to Dispatchers.IO, builds any request body from the caller's params and
 * options, and passes it to remote together with appKey, returning the NEResult unchanged. Events
 * come from two sources on IMRepository: passthrough data, shared through one lazily built hot
 * flow, and chatroom custom messages, which get a fresh cold flow and listener for each collector.
 * Both sources decode their payloads with RoomEventFactory and skip anything it cannot parse.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.api.service.NECreateRoomOptions
import com.netease.yunxin.kit.roomkit.api.service.NECreateRoomParams
import com.netease.yunxin.kit.roomkit.api.service.NEJoinRoomOptions
import com.netease.yunxin.kit.roomkit.api.service.NEJoinRoomParams
import com.netease.yunxin.kit.roomkit.impl.im.IMChatroomCustomMessage
import com.netease.yunxin.kit.roomkit.impl.im.IMChatroomMessage
import com.netease.yunxin.kit.roomkit.impl.im.IMChatroomMessageListener
import com.netease.yunxin.kit.roomkit.impl.im.IMRepository
import com.netease.yunxin.kit.roomkit.impl.model.ChangeMemberInfoRequest
import com.netease.yunxin.kit.roomkit.impl.model.CreateRoomRequest
import com.netease.yunxin.kit.roomkit.impl.model.CreateRoomRequestConfig
import com.netease.yunxin.kit.roomkit.impl.model.CreateRoomResult
import com.netease.yunxin.kit.roomkit.impl.model.JoinRoomRequest
import com.netease.yunxin.kit.roomkit.impl.model.JoinRoomResult
import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import com.netease.yunxin.kit.roomkit.impl.model.RoomEvent
import com.netease.yunxin.kit.roomkit.impl.model.RoomEventFactory
import com.netease.yunxin.kit.roomkit.impl.model.RoomResources
import com.netease.yunxin.kit.roomkit.impl.model.RoomSnapshotResult
import com.netease.yunxin.kit.roomkit.impl.model.RoomTemplateResult
import com.netease.yunxin.kit.roomkit.impl.utils.CoroutineRunner
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.onFailure
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.shareIn

internal class RoomRepositoryImpl : RoomRepository {

  companion object {
    private const val TAG = "RoomRepository"
  }

  /**
   * Built on first access and then reused, so every collector of roomEvents shares one passthrough
   * observer. WhileSubscribed() starts the callbackFlow when the first subscriber arrives and
   * cancels it as soon as the last one leaves, which runs awaitClose. With replay = 0, a
   * subscriber sees only events that arrive after it subscribes. Because the buffer drops the
   * oldest event when full, a slow collector loses old events instead of blocking the IM callback.
   */
  private val _roomEventFlow by lazy {
    callbackFlow {
          val repository = RepositoryCenter.ofRepo(IMRepository::class.java)
          repository.observePassThroughData { data ->
            val roomEvent = RoomEventFactory.parseEvent(data)
            if (roomEvent != null) {
              RoomLog.i(TAG, "receive passthrough channel room event: ${roomEvent.javaClass.simpleName}")
              // The channel drops old events rather than refusing new ones, so this failure branch
              // is reached only once the channel is closed.
              trySend(roomEvent).onFailure {
                RoomLog.i(TAG, "send passthrough channel room event fail: ${it?.message}")
              }
            }
          }
          // Runs when sharing stops and passes null to observePassThroughData, so no callback is
          // left pointing at a closed channel.
          awaitClose {
            RoomLog.i(TAG, "stop observe pass through data")
            repository.observePassThroughData(null)
          }
        }
        .buffer(onBufferOverflow = BufferOverflow.DROP_OLDEST)
        .shareIn(
          scope = CoroutineRunner.globalScope,
          started = SharingStarted.WhileSubscribed(),
          replay = 0,
        )
  }

  override val roomEvents: Flow<RoomEvent>
    get() = _roomEventFlow

  /**
   * Each collection registers its own listener and removes it on cancellation, so two collectors
   * mean two listeners and each gets every matching event.
   */
  override fun getChatroomChannelRoomEvents(filterChatroomId: List<String>): Flow<RoomEvent> {
    return callbackFlow {
      val repository = RepositoryCenter.ofRepo(IMRepository::class.java)
      val chatroomMessageListener =
        object : IMChatroomMessageListener {
          override fun onIMMessageAttachmentProgress(
            messageUuid: String,
            transferred: Long,
            total: Long
          ) {
            // do nothing
          }

          override fun onReceiveIMChatroomMessage(
            chatroomId: String,
            messages: List<IMChatroomMessage>
          ) {
            // An empty filter accepts every chatroom. For example, with filter ["a"], messages
            // from chatroom "b" are ignored, while messages from "a" pass through.
            if (filterChatroomId.isEmpty() || chatroomId in filterChatroomId) {
              // Only custom messages can carry an event; their attachStr is parsed, and payloads
              // that parse to null are dropped without a log entry.
              messages
                .filterIsInstance<IMChatroomCustomMessage>()
                .mapNotNull { RoomEventFactory.parseEventFromChatroomChannel(it.attachStr) }
                .forEach { roomEvent ->
                  RoomLog.i(
                    TAG,
                    "receive chatroom channel room event: ${roomEvent.javaClass.simpleName}"
                  )
                  // This channel uses the default suspending buffer, so trySend fails and the
                  // event is lost when the buffer is full or the flow has closed.
                  trySend(roomEvent).onFailure {
                    RoomLog.i(
                      TAG,
                      "send chatroom channel room event fail: ${it?.message}"
                    )
                  }
                }
            }
          }
        }
      // The listener is registered only after it is fully built, and awaitClose keeps the producer
      // suspended until the collector cancels.
      repository.addChatroomMessageListener(chatroomMessageListener)
      awaitClose { repository.removeChatroomMessageListener(chatroomMessageListener) }
    }
  }

  /**
   * Like the other fetch and update methods, this only moves the remote call onto the IO
   * dispatcher and adds appKey.
   */
  override suspend fun fetchRoomTemplate(roomId: String): NEResult<RoomTemplateResult> {
    return withContext(Dispatchers.IO) { remote.fetchRoomTemplate(appKey, roomId) }
  }

  override suspend fun fetchRoomSnapshot(roomUuid: String): NEResult<RoomSnapshotResult> {
    return withContext(Dispatchers.IO) { remote.fetchRoomSnapshot(appKey, roomUuid) }
  }

  override suspend fun createRoom(
    params: NECreateRoomParams,
    options: NECreateRoomOptions
  ): NEResult<CreateRoomResult> {
    return withContext(Dispatchers.IO) {
      val roomUuid = params.roomUuid
      val roomName = params.roomName
      val templateId = params.templateId
      val password = params.password
      val enableRecord = options.enableRecord
      val enableLive = options.enableLive
      val enableRtc = options.enableRtc
      val enableChatroom = options.enableChatroom
      val enableWhiteboard = options.enableWhiteboard
      // True only when seat params exist and seatCount is above zero. A seatCount of 0 gives
      // false, yet the roomSeat property below is still written.
      val enableSeat =
        (if (params.seatInitParams != null) params.seatInitParams.seatCount > 0 else false)
      val resources =
        RoomResources(
          enableRecord,
          enableLive,
          enableRtc,
          enableChatroom,
          enableWhiteboard,
          enableSeat
        )
      val config = CreateRoomRequestConfig(resources)
      // Each initial property is wrapped under a "value" key, so {"theme" to "dark"} becomes
      // {"theme" to {"value" to "dark"}}.
      val properties =
        params.initialProperties.mapValues { (_, v) ->
          mapOf<String, Any>(
            "value" to v,
          )
        }.toMutableMap()
      // This write happens after the initial properties are copied, so it replaces any caller
      // property that is also named roomSeat.
      if (params.seatInitParams != null) {
        properties["roomSeat"] = mapOf(
          "seatCount" to params.seatInitParams.seatCount,
          "applyMode" to params.seatInitParams.seatRequestApprovalMode,
          "inviteMode" to params.seatInitParams.seatInvitationConfirmMode,
        )
      }
      // properties.toMap() passes a read-only copy of the mutable map built above.
      val request =
        CreateRoomRequest(
          templateId,
          roomName,
          password,
          config,
          properties.toMap()
        )
      remote.createRoom(
        appKey,
        roomUuid,
        request
      )
    }
  }

  override suspend fun joinRoom(
    params: NEJoinRoomParams,
    options: NEJoinRoomOptions
  ): NEResult<JoinRoomResult> {
    return withContext(Dispatchers.IO) {
      val roomUuid = params.roomUuid
      val userName = params.userName
      val avatar = params.avatar
      val role = params.role
      val password = params.password
      // Initial member properties get the same "value" wrapping as in createRoom, and the final
      // argument is always an empty map.
      remote.joinRoom(
        appKey,
        roomUuid,
        JoinRoomRequest(
          userName,
          avatar,
          role,
          password,
          params.initialProperties.mapValues { (_, v) -> mapOf("value" to v) },
          mapOf()
        )
      )
    }
  }

  /**
   * isForce is passed to the remote call without any check here.
   */
  override suspend fun endRoom(roomUuid: String, isForce: Boolean): NEResult<Unit> {
    return withContext(Dispatchers.IO) { remote.endRoom(appKey, roomUuid, isForce) }
  }

  /**
   * associatedUuid may be null and is forwarded as is, leaving its meaning to the remote side.
   */
  override suspend fun updateRoomProperty(
    roomUuid: String,
    key: String,
    value: Map<String, Any>,
    associatedUuid: String?,
  ): NEResult<Unit> {
    return withContext(Dispatchers.IO) {
      remote.updateRoomProperty(appKey, roomUuid, key, value, associatedUuid)
    }
  }

  override suspend fun deleteRoomProperty(roomUuid: String, key: String): NEResult<Unit> {
    return withContext(Dispatchers.IO) { remote.deleteRoomProperty(appKey, roomUuid, key) }
  }

  override suspend fun updateMemberProperty(
    roomUuid: String,
    userUuid: String,
    key: String,
    value: Map<String, Any>,
  ): NEResult<Unit> {
    return withContext(Dispatchers.IO) {
      remote.updateMemberProperty(appKey, roomUuid, userUuid, key, value)
    }
  }

  override suspend fun deleteMemberProperty(
    roomUuid: String,
    userUuid: String,
    key: String
  ): NEResult<Unit> {
    return withContext(Dispatchers.IO) {
      remote.deleteMemberProperty(appKey, roomUuid, userUuid, key)
    }
  }

  override suspend fun deleteMember(roomUuid: String, userUuid: String): NEResult<Unit> {
    return withContext(Dispatchers.IO) { remote.deleteMember(appKey, roomUuid, userUuid) }
  }

  /**
   * streamType selects which member stream the value map applies to, and deleteMemberStream below
   * takes the same key.
   */
  override suspend fun updateMemberStream(
    roomUuid: String,
    userUuid: String,
    streamType: String,
    value: Map<String, Any>,
  ): NEResult<Unit> {
    return withContext(Dispatchers.IO) {
      remote.updateMemberStream(appKey, roomUuid, userUuid, streamType, value)
    }
  }

  override suspend fun deleteMemberStream(
    roomUuid: String,
    userUuid: String,
    streamType: String
  ): NEResult<Unit> {
    return withContext(Dispatchers.IO) {
      remote.deleteMemberStream(appKey, roomUuid, userUuid, streamType)
    }
  }

  /**
   * A null name or role is placed into ChangeMemberInfoRequest unchanged, so callers can change
   * just one of the two fields.
   */
  override suspend fun changeMemberInfo(
    roomUuid: String,
    userUuid: String,
    name: String?,
    role: String?,
  ): NEResult<Unit> {
    return withContext(Dispatchers.IO) {
      remote.changeMemberInfo(appKey, roomUuid, userUuid, ChangeMemberInfoRequest(name, role))
    }
  }

  /**
   * userUuid identifies the member who receives the caller's role, and the result reports only
   * success or failure.
   */
  override suspend fun handOverMyRole(roomUuid: String, userUuid: String): NEResult<Unit> {
    return withContext(Dispatchers.IO) { remote.handOverMyRole(appKey, roomUuid, userUuid) }
  }
}
