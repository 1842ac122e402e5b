/*
 * Holds the client-side state of one joined room and keeps it in step with the server.
 * Construction builds the room data and the local member from the join result. startup then
 * applies a first snapshot, or fetches one, and begins collecting this room's events.
 * handleRoomEvents applies events strictly in sequence order. A gap in the sequence, or the
 * network coming back, triggers a snapshot refetch that replaces members and properties wholesale.
 * Every path shares roomData, the two sequence counters and the closed flag. shutdown runs once,
 * and after it events are ignored and listeners, controllers and the lifecycle scope are torn
 * down.
 */
package com.netease.yunxin.kit.roomkit.impl

import android.net.NetworkInfo
import com.netease.yunxin.kit.common.utils.ListenerRegistry
import com.netease.yunxin.kit.common.utils.NetworkUtils
import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.api.NEClientType
import com.netease.yunxin.kit.roomkit.api.NEErrorCode
import com.netease.yunxin.kit.roomkit.api.NERoomContext
import com.netease.yunxin.kit.roomkit.api.NERoomEndReason
import com.netease.yunxin.kit.roomkit.api.NERoomKit
import com.netease.yunxin.kit.roomkit.api.NERoomListener
import com.netease.yunxin.kit.roomkit.api.NERoomMember
import com.netease.yunxin.kit.roomkit.api.NERoomRole
import com.netease.yunxin.kit.roomkit.api.NERoomRtcStatsListener
import com.netease.yunxin.kit.roomkit.api.NERoomWhiteboardController
import com.netease.yunxin.kit.roomkit.api.model.NEServerConfig
import com.netease.yunxin.kit.roomkit.api.service.NEAuthService
import com.netease.yunxin.kit.roomkit.api.service.NEJoinRoomOptions
import com.netease.yunxin.kit.roomkit.api.service.NEJoinRoomParams
import com.netease.yunxin.kit.roomkit.impl.live.LiveControllerImpl
import com.netease.yunxin.kit.roomkit.impl.model.JoinRoomResult
import com.netease.yunxin.kit.roomkit.impl.model.LocalRoomMemberImpl
import com.netease.yunxin.kit.roomkit.impl.model.MemberJoinChatroomEvent
import com.netease.yunxin.kit.roomkit.impl.model.MemberJoinRoomEvent
import com.netease.yunxin.kit.roomkit.impl.model.MemberJoinRtcChannelEvent
import com.netease.yunxin.kit.roomkit.impl.model.MemberLeaveChatroomEvent
import com.netease.yunxin.kit.roomkit.impl.model.MemberLeaveRoomEvent
import com.netease.yunxin.kit.roomkit.impl.model.MemberLeaveRtcChannelEvent
import com.netease.yunxin.kit.roomkit.impl.model.MemberNameChangeEvent
import com.netease.yunxin.kit.roomkit.impl.model.MemberPropertyDeleteEvent
import com.netease.yunxin.kit.roomkit.impl.model.MemberPropertyUpdateEvent
import com.netease.yunxin.kit.roomkit.impl.model.MemberRoleChangeEvent
import com.netease.yunxin.kit.roomkit.impl.model.MemberStreamDeleteEvent
import com.netease.yunxin.kit.roomkit.impl.model.MemberStreamResetEvent
import com.netease.yunxin.kit.roomkit.impl.model.MemberStreamUpdateEvent
import com.netease.yunxin.kit.roomkit.impl.model.NERoomTemplate
import com.netease.yunxin.kit.roomkit.impl.model.RoomClosedEvent
import com.netease.yunxin.kit.roomkit.impl.model.RoomData
import com.netease.yunxin.kit.roomkit.impl.model.RoomDetail
import com.netease.yunxin.kit.roomkit.impl.model.RoomEvent
import com.netease.yunxin.kit.roomkit.impl.model.RoomLiveChangeMessageEvent
import com.netease.yunxin.kit.roomkit.impl.model.RoomMember
import com.netease.yunxin.kit.roomkit.impl.model.RoomMemberImpl
import com.netease.yunxin.kit.roomkit.impl.model.RoomPropertyDeleteEvent
import com.netease.yunxin.kit.roomkit.impl.model.RoomPropertyUpdateEvent
import com.netease.yunxin.kit.roomkit.impl.model.RoomSnapshotResult
import com.netease.yunxin.kit.roomkit.impl.model.RoomTemplateResult
import com.netease.yunxin.kit.roomkit.impl.model.SequenceRoomEvent
import com.netease.yunxin.kit.roomkit.impl.model.onSuccess
import com.netease.yunxin.kit.roomkit.impl.repository.DeviceId
import com.netease.yunxin.kit.roomkit.impl.rtc.RtcControllerImpl
import com.netease.yunxin.kit.roomkit.impl.seat.SeatControllerImpl
import com.netease.yunxin.kit.roomkit.impl.utils.CoroutineRunner
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog
import com.netease.yunxin.kit.roomkit.impl.utils.RtcStatsHelper
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.filter

/**
 * The firstSnapshotResult parameter is not kept as a property; it only reaches startup from init.
 * onCloseCallback is invoked once, inside shutdown, before listeners are told the room ended.
 */
internal class RoomContextImpl(
  private val params: NEJoinRoomParams,
  private val options: NEJoinRoomOptions,
  private val serverConfig: NEServerConfig?,
  private val templateResult: RoomTemplateResult,
  firstSnapshotResult: RoomSnapshotResult?,
  private val joinResult: JoinRoomResult,
  private val onCloseCallback: () -> Unit
) : CoroutineRunner(), NERoomContext {

  companion object {
    private const val TAG = "RoomContext"
    /**
     * Reason labels passed to fetchSnapshot; they matter only as keys in fetchSnapshotCounts and
     * in the shutdown log line.
     */
    private const val INITIAL = "initial"
    private const val LOGIN = "login"
    private const val NETWORK_ERROR = "network_error"
    private const val SEQUENCE_DISCONTINUE = "sequence_discontinue"
  }

  /**
   * Scope that runs the room-event collection and is handed to the seat controller; shutdown
   * cancels it as its last step, which ends that collection.
   */
  private val lifeCycleScope by lazy {
    createLifeCycleScope()
  }

  internal val roomRepository by lazy {
    createRoomRepository()
  }

  private val imRepository by lazy {
    createImRepository()
  }

  /**
   * Role list that findRoleByName searches for every member built or updated here.
   */
  private val template by lazy {
    NERoomTemplate(templateResult.roles)
  }

  /**
   * Set by compareAndSet when a fetch starts, so a fetchSnapshot call made while another is
   * running returns without fetching; it is cleared when a fetch succeeds, just before the
   * snapshot is applied.
   */
  private val isFetchingSnapshot = AtomicBoolean(false)
  /**
   * Counts attempts, not calls: an initial fetch that fails twice and then succeeds leaves
   * initial:3.
   */
  private val fetchSnapshotCounts = HashMap<String, Int>()

  /**
   * Attached to roomData at construction, while memberPropertyChangeListener is attached to each
   * member as addMembers takes it in.
   */
  private val roomInfoPropertyChangeListener by lazy {
    RoomInfoPropertyChangeListener(this)
  }

  private val memberPropertyChangeListener by lazy {
    MemberPropertyChangeListener(this)
  }

  private val authEventListener by lazy {
    AuthEventListener(this)
  }

  private val imEventListener by lazy {
    ImAuthEventListener(this)
  }

  /**
   * Created on the first addRtcStatsListener; shutdown stops it and drops it.
   */
  private var rtcStatsHelper: RtcStatsHelper? = null

  /**
   * Set by addMembers whenever an added member is sharing its screen.
   */
  internal var screenShareUserUuid: String? = null

  /**
   * The apply on the properties copies the join result's live password into the live state before
   * it is stored; snapshots and property events later carry that locally held password forward.
   */
  internal val roomData = RoomData(
    joinResult.room.roomUuid,
    joinResult.room.roomName,
    joinResult.room.password,
    joinResult.room.rtcCid,
    joinResult.room.remainingSeconds,
    joinResult.room.properties.apply {
      live?.password = joinResult.room.livePassword
    }
  ).apply {
    addPropertyChangeListener(roomInfoPropertyChangeListener)
  }

  /**
   * Once true, room events are dropped, snapshot retries stop and further shutdown calls do
   * nothing.
   */
  private var closed = false
  /**
   * These values are read once during construction, so later snapshots that change roomData, such
   * as a new room name, do not change them.
   */
  override val roomName = roomData.roomName
  override val sipCid = roomData.sip?.sipCid
  override val remainingSeconds = roomData.remainingSeconds
  override val roomUuid = roomData.roomUuid
  override val password = roomData.password
  /**
   * Zero when the join result carries no rtc properties.
   */
  override val rtcStartTime = joinResult.room.properties.rtc?.startTime ?: 0L

  /**
   * Each controller adds itself here on first access, so shutdown destroys only the controllers
   * that were actually created.
   */
  private val destroyables = ArrayList<IDestroyable>()

  /**
   * Lazy, so it reads roomListenerRegistry, which is declared further down, only after
   * construction has assigned it.
   */
  override val chatController: NERoomChatControllerImpl by lazy {
    NERoomChatControllerImpl(
      joinResult.room.properties.chatroom?.chatroomId,
      roomData,
      roomListenerRegistry
    ).also {
      destroyables.add(it)
    }
  }

  override val whiteboardController: NERoomWhiteboardController by lazy {
    NERoomWhiteboardControllerImpl(
      serverConfig?.whiteboardServerConfig,
      joinResult,
      roomData,
      roomListenerRegistry
    ).also {
      destroyables.add(it)
    }
  }

  /**
   * First touched by handleLocalMemberPermissions when a snapshot is applied, unless the app
   * reaches it earlier.
   */
  override val rtcController: RtcControllerImpl by lazy {
    RtcControllerImpl(
      serverConfig?.rtcServerConfig,
      templateResult,
      joinResult,
      roomData,
      roomListenerRegistry
    ).also {
      destroyables.add(it)
    }
  }

  override val liveController: LiveControllerImpl by lazy {
    LiveControllerImpl(joinResult, roomData).also {
      destroyables.add(it)
    }
  }

  /**
   * Shares lifeCycleScope, which shutdown cancels after destroying this controller.
   */
  override val seatController: SeatControllerImpl by lazy {
    SeatControllerImpl(
      roomUuid,
      joinResult.room.properties.roomSeat,
      joinResult.room.properties.chatroom?.chatroomId,
      lifeCycleScope
    ).also {
      destroyables.add(it)
    }
  }

  /**
   * curSequence is the last event applied in order, and latestSequence is the highest sequence
   * seen from either a snapshot or an event. Both start at -1, so any first snapshot is accepted,
   * and event 0 applies directly if no snapshot has arrived yet.
   */
  private var curSequence = -1
  private var latestSequence = -1
  /**
   * Cleared in shutdown straight after onRoomEnded, so no later notification reaches the app.
   */
  private val roomListenerRegistry = ListenerRegistry<NERoomListener>()

  /**
   * The role is resolved through the template, and the whiteboard flag is checked against roomData
   * as already built above. The member goes into uid2members without a join notification, so
   * listeners are never told the local user joined.
   */
  override val localMember: NERoomMember = LocalRoomMemberImpl(
    joinResult.member.userUuid,
    joinResult.member.userName,
    joinResult.member.userIcon,
    findRoleByName(joinResult.member.role),
    joinResult.member.streams.isAudioOn,
    joinResult.member.streams.isVideoOn,
    joinResult.member.properties.states?.isInRtcChannel ?: false,
    joinResult.member.properties.states?.isInChatroom ?: false,
    joinResult.member.streams.isSubVideoOn,
    isMemberWhiteboardSharing(joinResult.member.userUuid),
    joinResult.member.rtcUid,
    joinResult.member.rtcKey,
    joinResult.member.rtcToken,
    joinResult.member.wbAuth,
    joinResult.member.properties.extraProperties,
    NEClientType.fromValue(joinResult.member.clientType.uppercase(Locale.getDefault()))
  ).also {
    roomData.localMember = it
    addMembers(listOf(it), false)
  }

  internal val localUserUuid = localMember.uuid
  private val localUserRole = localMember.role.name
  /**
   * Builds a fresh map on each read, flattening each stored entry to its value string.
   */
  override val roomProperties: Map<String, String>
    get() {
      return roomData.propertyHolder.value.mapValues { it.value.value }
    }

  init {
    startup(firstSnapshotResult)
  }

  /**
   * Acts only for the local member; updateRoomData calls it after every accepted snapshot so
   * stream permissions follow the current role.
   */
  internal fun handleLocalMemberPermissions(member: NERoomMember) {
    if (member.uuid == localUserUuid) {
      rtcController.handleStreamsPermission(member)
    }
  }

  override fun getMember(uuid: String): NERoomMember? {
    return roomData.getMember(uuid)
  }

  override fun addRoomListener(listener: NERoomListener) {
    roomListenerRegistry.addListener(listener)
  }

  override fun removeRoomListener(listener: NERoomListener) {
    roomListenerRegistry.removeListener(listener)
  }

  private fun startup(firstSnapshotResult: RoomSnapshotResult?) {
    // Runs at once, so the first snapshot, if given, is in place before the join is answered; it
    // is applied without join notifications. Otherwise one is fetched. The network listener is
    // registered only after that, so reconnect fetches come after the initial load has started.
    globalScope.launch(start = CoroutineStart.UNDISPATCHED) {
      handleAuthEvents(true)
      handleImEvents(true)
      startListeningRoomEvents()
      if (firstSnapshotResult != null) {
        updateRoomData(firstSnapshotResult, false)
      } else {
        fetchSnapshot(INITIAL)
      }
      handleNetworkStatusEvents(true)
    }
  }

  /**
   * closed is set before anything else, so events arriving during teardown are dropped. The order
   * that follows also matters: onRoomEnded goes out while listeners are still registered, the
   * registry is then cleared, global listeners are removed, controllers are destroyed, and the
   * scope is cancelled last.
   */
  internal fun shutdown(reason: NERoomEndReason) {
    if (!closed) {
      RoomLog.i(TAG, "close room: reason=$reason")
      outputFetchCount()
      closed = true
      onCloseCallback.invoke()
      notifyListeners { onRoomEnded(reason) }
      roomListenerRegistry.clear()
      rtcStatsHelper?.stopListeningRtcStatsEvent()
      rtcStatsHelper = null
      handleAuthEvents(false)
      handleImEvents(false)
      handleNetworkStatusEvents(false)
      destroyables.forEach { it.destroy() }
      destroyables.clear()
      lifeCycleScope.cancel()
    }
  }

  /**
   * Filters a new list on every read, excluding the local user by uuid.
   */
  override val remoteMembers: List<NERoomMember>
    get() {
      return roomData.uid2members.values.filter { it.userUuid != localUserUuid }
    }

  /**
   * Sends the value wrapped under "value"; roomData changes only when the matching property event
   * arrives through handleRoomEvents.
   */
  override fun updateRoomProperty(key: String, value: String, associatedUserUuid: String?, callback: NECallback<Unit>) {
    launch(callback) {
      roomRepository.updateRoomProperty(roomUuid, key, mapOf("value" to value), associatedUserUuid)
    }
  }

  override fun deleteRoomProperty(key: String, callback: NECallback<Unit>) {
    launch(callback) {
      roomRepository.deleteRoomProperty(roomUuid, key)
    }
  }

  override fun updateMemberProperty(userUuid: String, key: String, value: String, callback: NECallback<Unit>) {
    launch(callback) {
      roomRepository.updateMemberProperty(roomUuid, userUuid, key, mapOf("value" to value))
    }
  }

  override fun deleteMemberProperty(userUuid: String, key: String, callback: NECallback<Unit>) {
    launch(callback) {
      roomRepository.deleteMemberProperty(roomUuid, userUuid, key)
    }
  }

  override fun changeMemberRole(userUuid: String, role: String, callback: NECallback<Unit>) {
    RoomLog.i(TAG, "changeMemberRole: $userUuid $role")
    launch(callback) {
      roomRepository.changeMemberInfo(roomUuid, userUuid, role = role)
    }
  }

  /**
   * Unlike the other member changes, this applies the new name locally as soon as the server call
   * succeeds, without waiting for the name-change event.
   */
  override fun changeMyName(name: String, callback: NECallback<Unit>) {
    RoomLog.i(TAG, "changeMyName: $name")
    launch(callback) {
      roomRepository.changeMemberInfo(roomUuid, localUserUuid, name).onSuccess {
        updateMemberInfo(localUserUuid) { this.name = name }
      }
    }
  }

  override fun handOverMyRole(userUuid: String, callback: NECallback<Unit>) {
    RoomLog.i(TAG, "handOverMyRole: $userUuid $localUserRole")
    launch(callback) {
      roomRepository.handOverMyRole(roomUuid, userUuid)
    }
  }

  override fun kickMemberOut(userUuid: String, callback: NECallback<Unit>) {
    RoomLog.i(TAG, "kickMemberOut: $userUuid")
    launch(callback) {
      roomRepository.deleteMember(roomUuid, userUuid)
    }
  }

  /**
   * Local teardown and onRoomEnded(LEAVE_BY_SELF) come before the server request that removes the
   * local member.
   */
  override fun leaveRoom(callback: NECallback<Unit>) {
    RoomLog.i(TAG, "leave room")
    launch(callback) {
      shutdown(NERoomEndReason.LEAVE_BY_SELF)
      roomRepository.deleteMember(roomUuid, localUserUuid)
    }
  }

  /**
   * As with leaveRoom, the room is shut down locally with CLOSE_BY_MEMBER before the end request
   * is sent.
   */
  override fun endRoom(isForce: Boolean, callback: NECallback<Unit>) {
    RoomLog.i(TAG, "end room")
    launch(callback) {
      shutdown(NERoomEndReason.CLOSE_BY_MEMBER)
      roomRepository.endRoom(roomUuid, isForce)
    }
  }

  override val isRoomLocked: Boolean
    get() {
      return roomData.isLocked
    }

  /**
   * Locking writes the "lock" property with value 1, and unlockRoom deletes that key rather than
   * writing 0.
   */
  override fun lockRoom(callback: NECallback<Unit>) {
    RoomLog.i(TAG, "lock room")
    launch(callback) {
      roomRepository.updateRoomProperty(roomUuid, "lock", mapOf("value" to 1))
    }
  }

  override fun unlockRoom(callback: NECallback<Unit>) {
    RoomLog.i(TAG, "unlock room")
    launch(callback) {
      roomRepository.deleteRoomProperty(roomUuid, "lock")
    }
  }

  /**
   * A reason not yet seen starts from 0.
   */
  private fun incrementFetchCount(reason: String) {
    val count = fetchSnapshotCounts[reason] ?: 0
    fetchSnapshotCounts[reason] = count + 1
  }

  /**
   * Produces a line such as "initial:1, network_error:2".
   */
  private fun outputFetchCount() {
    val counts = fetchSnapshotCounts.entries.joinToString { (key, value) -> "$key:$value" }
    RoomLog.i(TAG, "fetch snapshot counts: $counts")
  }

  /**
   * Traced for a run that keeps failing: attempt 1 fails and the loop waits 100 ms, attempt 2
   * fails and it waits 200 ms, attempt 3 fails with no wait, and the room then ends with
   * SYNC_DATA_ERROR.
   */
  internal fun fetchSnapshot(reason: String) {
    RoomLog.i(TAG, "fetch room snapshot")
    launch {
      if (!isFetchingSnapshot.compareAndSet(false, true)) {
        return@launch
      }
      // Up to three attempts; a room or member that no longer exists ends the room at once.
      for (index in 1 until 4) {
        // Checked before every attempt, so a shutdown during a retry delay ends the loop without
        // another request.
        if (!isActive || closed) {
          return@launch
        }
        incrementFetchCount(reason)
        val result = roomRepository.fetchRoomSnapshot(roomUuid)
        if (result.isSuccess) {
          isFetchingSnapshot.compareAndSet(true, false)
          updateRoomData(result.data!!)
          return@launch
        } else {
          RoomLog.e(TAG, "fetch room snapshot error: index=$index code=${result.code} msg=${result.msg}")
          if (result.code == NEErrorCode.ROOM_NOT_EXISTS) {
            shutdown(NERoomEndReason.CLOSE_BY_MEMBER)
            return@launch
          } else if (result.code == NEErrorCode.ROOM_MEMBER_NOT_EXISTS) {
            shutdown(NERoomEndReason.KICK_OUT)
            return@launch
          }
        }
        // Keeps the loop from waiting after the third attempt, since nothing follows it but the
        // shutdown.
        if (index < 3) {
          delay(index * 100L)
        }
      }
      RoomLog.e(TAG, "fetch room snapshot error too many times")
      shutdown(NERoomEndReason.SYNC_DATA_ERROR)
    }
  }

  /**
   * A snapshot is applied only when its sequence is at least latestSequence. With latest at 8
   * after a gap, a snapshot at 8 sets cur and latest to 8 so event 9 applies next, while a
   * snapshot at 5 is logged and dropped. Members with the same uuid and rtcUid are updated in
   * place. A new uuid, or a changed rtcUid, yields a fresh member object.
   */
  internal fun updateRoomData(snapshot: RoomSnapshotResult, needNotify: Boolean = true) {
    if (snapshot.sequence >= latestSequence) {
      RoomLog.i(TAG, "update room data")
      curSequence = snapshot.sequence
      latestSequence = snapshot.sequence
      updateRoomInfo(snapshot.snapshot.room)
      val adds = ArrayList<RoomMemberImpl>()
      for (member in snapshot.snapshot.members) {
        val cur = roomData.uid2members[member.userUuid]
        if (cur != null && cur.rtcUid == member.rtcUid) {
          updateMemberInfo(cur, member)
        } else {
          adds.add(createMember(member))
        }
      }
      // Subtracting the snapshot's uuids and the local uuid from the map's keys leaves members the
      // server no longer lists; the local member is never removed this way.
      val removes =
        (roomData.uid2members - snapshot.snapshot.members.map { it.userUuid } - listOf(localUserUuid)).values.toList()
      // needNotify affects only join notifications; removals are always reported.
      addMembers(adds, needNotify)
      removeMembers(removes)
      // Runs after membership changes, so the sharing member is looked up among the members now
      // present.
      roomData.updateWhiteboardSharingMember()
      handleLocalMemberPermissions(localMember)
    } else {
      RoomLog.w(TAG, "illegal sequence, cur=$curSequence, latest=$latestSequence, actual=${snapshot.sequence}")
    }
  }

  /**
   * Extra properties are replaced wholesale rather than merged. The live state comes from the
   * snapshot but keeps the password already held locally, and whiteboard info is set with no
   * operator.
   */
  private fun updateRoomInfo(roomDetail: RoomDetail) {
    roomData.roomName = roomDetail.roomName
    roomData.liveState = roomDetail.properties.live?.apply { password = roomData.liveState?.password }
    roomData.updateWhiteboardSharingInfo(roomDetail.properties.wbSharingUuid?.value, null)
    roomData.propertyHolder.reset(roomDetail.properties.extraProperties)
  }

  /**
   * Does nothing when the uuid is not in uid2members.
   */
  private fun updateMemberInfo(userUuid: String, action: RoomMemberImpl.() -> Unit) {
    roomData.uid2members[userUuid]?.action()
  }

  /**
   * Overwrites every server-side field but leaves rtcUid and the client-side rtc flag alone;
   * callers reach it only when rtcUid matches. The whiteboard flag uses the sharing uuid that
   * updateRoomInfo has just set.
   */
  private fun updateMemberInfo(member: RoomMemberImpl, updated: RoomMember) {
    member.name = updated.userName
    member.avatar = updated.userIcon
    member.role = findRoleByName(updated.role)
    member.isInRtcChannelOnServerSide = updated.properties.states?.isInRtcChannel ?: false
    member.isInChatroom = updated.properties.states?.isInChatroom ?: false
    member.isAudioOn = updated.streams.isAudioOn
    member.isVideoOn = updated.streams.isVideoOn
    member.isSharingScreen = updated.streams.isSubVideoOn
    member.isSharingWhiteboard = isMemberWhiteboardSharing(member.userUuid)
    member.propertyHolder.reset(updated.properties.extraProperties)
  }

  /**
   * The filter keeps only events carrying this room's uuid. Collection runs in lifeCycleScope, so
   * it stops when shutdown cancels the scope.
   */
  internal fun startListeningRoomEvents() {
    lifeCycleScope.launch {
      roomRepository.roomEvents.filter { it.roomUuid == roomUuid }
        .collect { handleRoomEvents(it) }
    }
  }

  /**
   * Worked case with cur=4 and latest=4. Event 5 is applied and cur becomes 5. A repeat of 5, or
   * an older 3, falls through with no effect. Event 8 is a gap and triggers a refetch. Events that
   * are neither sequenced nor a room close also have no effect.
   */
  internal fun handleRoomEvents(event: RoomEvent) {
    if (closed) {
      RoomLog.w(TAG, "ignore room event due to closed: $event")
      return
    }
    // Handled regardless of sequence, ending the room with the reason the server gave.
    if (event is RoomClosedEvent) {
      shutdown(getRoomEndReason(event.detail.reason))
      return
    } else if (event is SequenceRoomEvent && event.sequence == curSequence + 1) {
      curSequence = event.sequence
      latestSequence = maxOf(latestSequence, event.sequence)
      when (event) {
        is RoomPropertyUpdateEvent -> {
          val properties = event.detail.properties
          // Merged into the existing properties, unlike a snapshot, which resets them.
          properties.extraProperties?.let { roomData.propertyHolder.putAll(it) }
          properties.wbSharingUuid?.let {
            roomData.updateWhiteboardSharingInfo(it.value, event.operatorUuid)
            roomData.updateWhiteboardSharingMember()
          }
          // As with a snapshot, the live password already known locally is kept.
          properties.live?.let { roomData.liveState = it.apply { password = roomData.liveState?.password } }
        }
        is RoomPropertyDeleteEvent -> {
          // The whiteboard and live keys also clear their dedicated state, and the key is then
          // removed from the generic holder as well.
          when (event.detail.key) {
            "wbSharingUuid" -> {
              roomData.updateWhiteboardSharingInfo(null, event.operatorUuid)
              roomData.updateWhiteboardSharingMember()
            }
            "live" -> roomData.liveState = null
          }
          roomData.propertyHolder.remove(event.detail.key)
        }
        is MemberPropertyUpdateEvent -> {
          // An unknown member is skipped, yet the sequence has already advanced.
          roomData.uid2members[event.detail.operated.userUuid]?.apply {
            event.detail.properties.extraProperties?.let { propertyHolder.putAll(it) }
          }
        }
        is MemberPropertyDeleteEvent -> {
          roomData.uid2members[event.detail.operated.userUuid]?.apply {
            propertyHolder.remove(event.detail.key)
          }
        }
        is MemberJoinRoomEvent -> {
          // Always builds fresh member objects, replacing any existing entry with the same uuid.
          addMembers(event.detail.members.map { createMember(it) })
        }
        is MemberLeaveRoomEvent -> {
          // The local user's leave ends the room only when the reason names no device or names
          // this one, so a leave from the same user on another device is ignored. While the local
          // user is in the list, no other member in the event is removed here.
          val selfRoomMember = event.detail.members.find { it.userUuid == localUserUuid }
          if (selfRoomMember != null) {
            RoomLog.w(TAG, "self leave reason: ${selfRoomMember.reason}")
            if (selfRoomMember.reason?.deviceId == null || selfRoomMember.reason?.deviceId == DeviceId.value) {
              shutdown(
                if (selfRoomMember.reason?.type == "SELF_KICK") {
                  NERoomEndReason.KICK_BY_SELF
                } else if (event.detail.operator.userUuid != localUserUuid) {
                  NERoomEndReason.KICK_OUT
                } else {
                  NERoomEndReason.LEAVE_BY_SELF
                }
              )
            }
          } else {
            // A member is removed only when its rtcUid matches the event's. A leave belonging to
            // an older connection therefore does not drop a member who has already rejoined with a
            // new rtcUid.
            removeMembers(
              event.detail.members.mapNotNull { member ->
                roomData.uid2members[member.userUuid]?.takeIf { it.rtcUid == member.rtcUid }
              }
            )
          }
        }
        is MemberJoinChatroomEvent -> {
          event.detail.members.forEach {
            roomData.uid2members[it.userUuid]?.isInChatroom = true
          }
        }
        is MemberLeaveChatroomEvent -> {
          event.detail.members.forEach {
            roomData.uid2members[it.userUuid]?.isInChatroom = false
          }
        }
        is MemberJoinRtcChannelEvent -> {
          event.detail.members.forEach {
            // These events set only the server-side rtc flag; the client-side flag is set
            // elsewhere, such as createMember.
            roomData.uid2members[it.userUuid]?.isInRtcChannelOnServerSide = true
          }
        }
        is MemberLeaveRtcChannelEvent -> {
          event.detail.members.forEach {
            roomData.uid2members[it.userUuid]?.isInRtcChannelOnServerSide = false
          }
        }
        is MemberStreamUpdateEvent -> {
          // Only the streams present in the event change. An event with audio set and video null
          // updates audio and its operator record, leaving video as it was.
          roomData.uid2members[event.detail.member.userUuid]?.apply {
            val streams = event.detail.streams
            val userUuid = event.detail.operator.userUuid
            if (streams.audio != null) {
              this.audioStateOperatorRecord.set(streams.isAudioOn, userUuid)
              this.isAudioOn = streams.isAudioOn
            }
            if (streams.video != null) {
              this.videoStateOperatorRecord.set(streams.isVideoOn, userUuid)
              this.isVideoOn = streams.isVideoOn
            }
            if (streams.subVideo != null) {
              this.screenShareStateOperatorRecord.set(streams.isSubVideoOn, userUuid)
              this.isSharingScreen = streams.isSubVideoOn
            }
          }
        }
        is MemberStreamDeleteEvent -> {
          roomData.uid2members[event.detail.member.userUuid]?.apply {
            val userUuid = event.detail.operator.userUuid
            // Stream types other than these three are ignored.
            when (event.detail.streamType) {
              "audio" -> {
                this.audioStateOperatorRecord.set(false, userUuid)
                this.isAudioOn = false
              }
              "video" -> {
                this.videoStateOperatorRecord.set(false, userUuid)
                this.isVideoOn = false
              }
              "subVideo" -> {
                this.screenShareStateOperatorRecord.set(false, userUuid)
                this.isSharingScreen = false
              }
            }
          }
        }
        is MemberStreamResetEvent -> {
          // Turns every stream off without touching the operator records.
          roomData.uid2members[event.detail.member.userUuid]?.apply {
            this.isAudioOn = false
            this.isVideoOn = false
            this.isSharingScreen = false
          }
        }
        is MemberRoleChangeEvent -> {
          roomData.uid2members[event.detail.member.userUuid]?.apply {
            this.role = findRoleByName(event.detail.role)
          }
        }
        is MemberNameChangeEvent -> {
          roomData.uid2members[event.detail.member.userUuid]?.apply {
            this.name = event.detail.userName
          }
        }
        is RoomLiveChangeMessageEvent -> {
          // The event's data replaces liveState as given, with no password carried over from the
          // current state.
          roomData.liveState = event.data
        }
      }
    } else if (event is SequenceRoomEvent && event.sequence > curSequence + 1 && event.sequence > latestSequence) {
      // A gap in the sequence means events were missed, so resync from a snapshot.
      RoomLog.w(TAG, "sequence not continuous, refetch snapshot: cur=$curSequence, latest=$latestSequence, actual=${event.sequence}")
      latestSequence = event.sequence
      fetchSnapshot(SEQUENCE_DISCONTINUE)
    }
  }

  /**
   * Uses first, which throws NoSuchElementException when the template has no role with that name.
   */
  private fun findRoleByName(role: String): NERoomRole {
    return template.roles.first { it.name == role }
  }

  /**
   * Member join and leave notifications go through postLaunch, while onRoomEnded in shutdown is
   * delivered directly through notifyListeners.
   */
  internal fun notifyListenersDelay(action: NERoomListener.() -> Unit) {
    postLaunch {
      notifyListeners(action)
    }
  }

  private fun notifyListeners(action: NERoomListener.() -> Unit) {
    roomListenerRegistry.notifyListeners(action)
  }

  /**
   * When a member rejoins with rtcUid 20 in place of 10, uid2members gets the new object,
   * rtcId2members[20] is set, and the stale entry for 10 is then removed. Replaced members appear
   * in the join notification like new ones.
   */
  private fun addMembers(members: List<RoomMemberImpl>, needNotify: Boolean = true) {
    if (members.isNotEmpty()) {
      RoomLog.i(TAG, "add members: ${members.joinToString { "${it.userUuid}-${it.rtcUid}" }}")
      for (member in members) {
        member.addPropertyChangeListener(memberPropertyChangeListener)
        val prev = roomData.uid2members.put(member.userUuid, member)
        if (member.rtcUid != null) {
          roomData.rtcId2members[member.rtcUid!!] = member
        }
        if (member.isSharingScreen) {
          screenShareUserUuid = member.uuid
        }
        // A member that rejoined may come back with a new rtc uid; drop the stale mapping.
        if (prev != null && prev.rtcUid != member.rtcUid) {
          roomData.rtcId2members.remove(prev.rtcUid)
        }
      }
      if (needNotify) {
        notifyListenersDelay { onMemberJoinRoom(members) }
      }
    }
  }

  /**
   * The screen-share flag is cleared before each member is dropped from both maps.
   */
  private fun removeMembers(members: List<RoomMemberImpl>) {
    if (members.isNotEmpty()) {
      RoomLog.i(TAG, "remove members: ${members.joinToString { "${it.userUuid}-${it.rtcUid}" }}")
      for (member in members) {
        member.isSharingScreen = false
        roomData.uid2members.remove(member.userUuid)
        if (member.rtcUid != null) {
          roomData.rtcId2members.remove(member.rtcUid!!)
        }
      }
      notifyListenersDelay { onMemberLeaveRoom(members) }
    }
  }

  private fun createMember(member: RoomMember): RoomMemberImpl {
    val created = RoomMemberImpl(
      member.userUuid,
      member.rtcUid,
      member.userName,
      member.userIcon,
      findRoleByName(member.role),
      member.streams.isAudioOn,
      member.streams.isVideoOn,
      member.properties.states?.isInRtcChannel ?: false,
      member.properties.states?.isInChatroom ?: false,
      member.streams.isSubVideoOn,
      isMemberWhiteboardSharing(member.userUuid),
      member.properties.extraProperties,
      NEClientType.fromValue(member.clientType.uppercase(Locale.getDefault()))
    )
    // True only when an rtc join for this uid was recorded before the member existed; remove also
    // consumes that record, so it applies once.
    created.isInRtcChannelOnClientSide = roomData.pendingJoinedRtcIds.remove(created.rtcUid.toString())
    return created
  }

  /**
   * Regaining the network triggers a NETWORK_ERROR snapshot fetch, while losing it only logs.
   */
  private val networkStateListener = object : NetworkUtils.NetworkStateListener() {
    override fun onAvailable(networkInfo: NetworkInfo?) {
      RoomLog.i(TAG, "on network available")
      fetchSnapshot(NETWORK_ERROR)
    }

    override fun onLost(networkInfo: NetworkInfo?) {
      RoomLog.i(TAG, "on network unavailable")
    }
  }

  internal fun handleNetworkStatusEvents(listen: Boolean) {
    if (listen) {
      NetworkUtils.registerNetworkStatusChangedListener(networkStateListener)
    } else {
      NetworkUtils.unregisterNetworkStatusChangedListener(networkStateListener)
    }
  }

  /**
   * startup registers this and the other two listener pairs with true, and shutdown removes them
   * with false.
   */
  internal fun handleAuthEvents(listen: Boolean) {
    val authService = NERoomKit.instance.getService(NEAuthService::class.java)
    if (listen) {
      authService.addAuthListener(authEventListener)
    } else {
      authService.removeAuthListener(authEventListener)
    }
  }

  internal fun handleImEvents(listen: Boolean) {
    if (listen) {
      imRepository.addAuthListener(imEventListener)
    } else {
      imRepository.removeAuthListener(imEventListener)
    }
  }

  /**
   * Any reason string not listed maps to UNKNOWN.
   */
  private fun getRoomEndReason(reason: String): NERoomEndReason {
    return when (reason) {
      "CLOSE_BY_MEMBER" -> NERoomEndReason.CLOSE_BY_MEMBER
      "CLOSE_BY_BACKEND" -> NERoomEndReason.CLOSE_BY_BACKEND
      "END_OF_LIFE" -> NERoomEndReason.END_OF_LIFE
      "ALL_MEMBERS_OUT" -> NERoomEndReason.ALL_MEMBERS_OUT
      else -> NERoomEndReason.UNKNOWN
    }
  }

  /**
   * False when no one is sharing, since a null sharing uuid never equals a uuid string.
   */
  internal fun isMemberWhiteboardSharing(userUuid: String): Boolean {
    return roomData.whiteboardSharingUuid == userUuid
  }

  /**
   * Returns the last value addMembers set, or null if no added member was sharing.
   */
  fun getScreenSharingUserUuid(): String? {
    return screenShareUserUuid
  }

  /**
   * After shutdown sets the helper to null, a later call creates a fresh one bound to the same
   * roomData.
   */
  override fun addRtcStatsListener(listener: NERoomRtcStatsListener) {
    RoomLog.i(TAG, "addRtcStatsListener,listener:$listener")
    if (rtcStatsHelper == null) {
      rtcStatsHelper = RtcStatsHelper(roomData)
    }
    rtcStatsHelper?.addRtcStatsListener(listener)
  }

  override fun removeRtcStatsListener(listener: NERoomRtcStatsListener) {
    RoomLog.i(TAG, "removeRtcStatsListener,listener:$listener")
    rtcStatsHelper?.removeRtcStatsListener(listener)
  }
}
