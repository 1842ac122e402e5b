/*
 * Manages the seats of one room, identified by uuid, as a controller that both sends seat commands
 * and reports seat events. Every command method logs, then runs the matching SeatRepository call
 * through CoroutineRunner.launch, which reports the outcome to the caller's NECallback. When the
 * room's seat property is initialised, init starts collecting room events, plus chatroom channel
 * events if a chatroom id is given. handleSeatEvents keeps only events for this room's uuid and
 * turns them into NESeatEventListener callbacks. destroy only clears the listener registry.
 */
package com.netease.yunxin.kit.roomkit.impl.seat

import androidx.annotation.VisibleForTesting
import com.netease.yunxin.kit.common.utils.ListenerRegistry
import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.api.service.NESeatController
import com.netease.yunxin.kit.roomkit.api.service.NESeatEventListener
import com.netease.yunxin.kit.roomkit.api.service.NESeatInfo
import com.netease.yunxin.kit.roomkit.api.service.NESeatInvitationItem
import com.netease.yunxin.kit.roomkit.api.service.NESeatItem
import com.netease.yunxin.kit.roomkit.api.service.NESeatRequestItem
import com.netease.yunxin.kit.roomkit.impl.IDestroyable
import com.netease.yunxin.kit.roomkit.impl.ensureSupportedOrThrow
import com.netease.yunxin.kit.roomkit.impl.model.RoomEvent
import com.netease.yunxin.kit.roomkit.impl.model.RoomEventDeserializer
import com.netease.yunxin.kit.roomkit.impl.model.RoomSeatProperty
import com.netease.yunxin.kit.roomkit.impl.model.SeatActionEvent
import com.netease.yunxin.kit.roomkit.impl.model.SeatItemChangeEvent
import com.netease.yunxin.kit.roomkit.impl.model.SeatManagerChangeEvent
import com.netease.yunxin.kit.roomkit.impl.model.map
import com.netease.yunxin.kit.roomkit.impl.repository.RepositoryCenter
import com.netease.yunxin.kit.roomkit.impl.repository.RoomRepository
import com.netease.yunxin.kit.roomkit.impl.repository.SeatRepository
import com.netease.yunxin.kit.roomkit.impl.utils.CoroutineRunner
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Takes its configuration from a nullable RoomSeatProperty, so a room without one gets a
 * controller that reports itself unsupported and all-zero settings.
 */
internal class SeatControllerImpl(
  private val uuid: String,
  roomSeatProperty: RoomSeatProperty?,
  chatroomId: String?,
  lifecycleScope: CoroutineScope
) : CoroutineRunner(), NESeatController, IDestroyable {
  /**
   * Timestamp of the last seat list event passed to listeners. It starts at 0, and a later event
   * must be strictly newer to be delivered: after an event at 1000, events stamped 1000 or 990 are
   * dropped.
   */
  private var seatListChangeTimestamp: Long = 0
  /** 是否支持座位能力 */
  private val supported: Boolean = roomSeatProperty?.init == true
  /** 总座位数 */
  private val seatCount: Int = roomSeatProperty?.seatCount ?: 0
  /** 上麦申请审批模式 */
  private val seatRequestApprovalMode = roomSeatProperty?.applyMode ?: 0
  /** 邀请应答模式 */
  private val seatInvitationConfirmMode = roomSeatProperty?.inviteMode ?: 0

  /**
   * Lazy, so the registry lookup runs at the first command rather than at construction.
   */
  private val repository by lazy { RepositoryCenter.ofRepo<SeatRepository>() }
  /**
   * Registry shared by the event handlers below; emptied by destroy.
   */
  private val listeners = ListenerRegistry<NESeatEventListener>()

  override fun isSupported(): Boolean = supported

  /**
   * CoroutineRunner hook that delegates to ensureSupportedOrThrow.
   */
  override fun beforeLaunchAction() {
    ensureSupportedOrThrow()
  }

  init {
    RoomLog.i(
      TAG,
      "init: supported=$supported, count=$seatCount, requestApprovalMode=$seatRequestApprovalMode, " +
        "invitationConfirmMode=$seatInvitationConfirmMode"
    )
    // Without seat support no collector is started, so registered listeners never receive any
    // callback.
    if (supported) {
      val roomRepo = RepositoryCenter.ofRepo<RoomRepository>()
      // The collection lives as long as lifecycleScope. destroy does not cancel it, so after
      // destroy, events are still handled but reach an empty registry.
      lifecycleScope.launch {
        val flows = listOf(
          roomRepo.roomEvents,
          if (chatroomId == null) {
            emptyFlow()
          } else {
            roomRepo.getChatroomChannelRoomEvents(listOf(chatroomId))
          }
        )
        // merge interleaves both sources as they arrive; collect suspends until the scope is
        // cancelled or an upstream flow ends.
        flows.merge()
          .onEach { handleSeatEvents(it) }
          .collect()
      }
    }
  }

  override fun destroy() {
    RoomLog.i(TAG, "destroy")
    listeners.clear()
  }

  /**
   * Routes three event types, each only when its room uuid matches this controller's; any other
   * event type is ignored. Non-private so tests can feed events directly.
   */
  @VisibleForTesting
  internal fun handleSeatEvents(event: RoomEvent) {
    if (event is SeatActionEvent) {
      // The room uuid here sits on seatUser, while the other two event types carry it directly on
      // data.
      if (event.data.seatUser.uuid == uuid) {
        handleSeatActionEvent(event)
      }
    } else if (event is SeatManagerChangeEvent) {
      if (event.data.uuid == uuid) {
        // Each event names a single user, so listeners get a one-element list.
        val managers = listOf(event.data.userUuid)
        val isAdd = event.isAdd()
        listeners.notifyListeners {
          if (isAdd) {
            it.onSeatManagersAdded(managers)
          } else {
            it.onSeatManagersRemoved(managers)
          }
        }
      }
    } else if (event is SeatItemChangeEvent) {
      if (event.data.uuid == uuid) {
        // Stale or duplicate seat list snapshots are discarded, so listeners never see an older
        // seat list replace a newer one.
        if (event.timestamp > seatListChangeTimestamp) {
          seatListChangeTimestamp = event.timestamp
          // Each seat detail becomes an NESeatItem, with a null onSeatType replaced by -1.
          val seatItems = event.data.seatList.map { detail ->
            NESeatItem(
              detail.seatIndex,
              detail.status,
              detail.userUuid,
              detail.userName,
              detail.icon,
              detail.onSeatType ?: -1,
              detail.updated
            )
          }
          listeners.notifyListeners {
            it.onSeatItemsChanged(seatItems)
          }
        }
      }
    }
  }

  /**
   * Extracts seat index, target user, operator and auto flag once, logs them, then picks the
   * callback by cmd. An unknown cmd is logged as UNKNOWN and produces no callback.
   */
  private fun handleSeatActionEvent(event: SeatActionEvent) {
    val seatIndex = event.data.seatUser.seatIndex
    val userUuid = event.data.seatUser.userUuid
    val operatorUuid = event.data.operatorUser.userUuid
    // A missing autoAgree counts as not automatic.
    val isAuto = event.data.autoAgree ?: false
    RoomLog.i(
      TAG,
      "handle seat action event: ${eventCmd2EventName(event.cmd)}" +
        "[index=$seatIndex, user=$userUuid, operator=$operatorUuid, isAuto=$isAuto]"
    )
    // The callbacks take different arguments. Submitted, cancelled and leave events pass the seat
    // user. Invitation rejected and accepted pass only the operator. Approved and accepted are the
    // only ones that carry isAuto.
    when (event.cmd) {
      // 申请上麦被通过
      RoomEventDeserializer.SEAT_REQUEST_APPROVED -> {
        listeners.notifyListeners { it.onSeatRequestApproved(seatIndex, userUuid, operatorUuid, isAuto) }
      }
      // 收到上麦邀请
      RoomEventDeserializer.SEAT_INVITATION_RECEIVED -> {
        listeners.notifyListeners { it.onSeatInvitationReceived(seatIndex, userUuid, operatorUuid) }
      }
      // 取消邀请上麦
      RoomEventDeserializer.SEAT_INVITATION_CANCELLED -> {
        listeners.notifyListeners { it.onSeatInvitationCancelled(seatIndex, userUuid, operatorUuid) }
      }
      // 申请上麦被拒绝
      RoomEventDeserializer.SEAT_REQUEST_REJECTED -> {
        listeners.notifyListeners { it.onSeatRequestRejected(seatIndex, userUuid, operatorUuid) }
      }
      // 被踢下麦
      RoomEventDeserializer.SEAT_KICKED -> {
        listeners.notifyListeners { it.onSeatKicked(seatIndex, userUuid, operatorUuid) }
      }
      // 申请上麦
      RoomEventDeserializer.SEAT_REQUEST_SUBMITTED -> {
        listeners.notifyListeners { it.onSeatRequestSubmitted(seatIndex, userUuid) }
      }
      // 取消申请上麦
      RoomEventDeserializer.SEAT_REQUEST_CANCELLED -> {
        listeners.notifyListeners { it.onSeatRequestCancelled(seatIndex, userUuid) }
      }
      // 邀请上麦被拒绝
      RoomEventDeserializer.SEAT_INVITATION_REJECTED -> {
        listeners.notifyListeners { it.onSeatInvitationRejected(seatIndex, operatorUuid) }
      }
      // 邀请上麦被接受
      RoomEventDeserializer.SEAT_INVITATION_ACCEPTED -> {
        listeners.notifyListeners { it.onSeatInvitationAccepted(seatIndex, operatorUuid, isAuto) }
      }
      // 主动下麦
      RoomEventDeserializer.SEAT_LEAVE -> {
        listeners.notifyListeners { it.onSeatLeave(seatIndex, userUuid) }
      }
      else -> {
        // ignore
      }
    }
  }

  /**
   * Used only to make the action log readable; it does not affect dispatch.
   */
  private fun eventCmd2EventName(cmd: Int) =
    when (cmd) {
      RoomEventDeserializer.SEAT_REQUEST_APPROVED -> "SEAT_REQUEST_APPROVED"
      RoomEventDeserializer.SEAT_INVITATION_RECEIVED -> "SEAT_INVITATION_RECEIVED"
      RoomEventDeserializer.SEAT_INVITATION_CANCELLED -> "SEAT_INVITATION_CANCELLED"
      RoomEventDeserializer.SEAT_REQUEST_REJECTED -> "SEAT_REQUEST_REJECTED"
      RoomEventDeserializer.SEAT_KICKED -> "SEAT_KICKED"
      RoomEventDeserializer.SEAT_REQUEST_SUBMITTED -> "SEAT_REQUEST_SUBMITTED"
      RoomEventDeserializer.SEAT_REQUEST_CANCELLED -> "SEAT_REQUEST_CANCELLED"
      RoomEventDeserializer.SEAT_INVITATION_REJECTED -> "SEAT_INVITATION_REJECTED"
      RoomEventDeserializer.SEAT_INVITATION_ACCEPTED -> "SEAT_INVITATION_ACCEPTED"
      RoomEventDeserializer.SEAT_LEAVE -> "SEAT_LEAVE"
      else -> "UNKNOWN"
    }

  /**
   * Passes a null seat index and non-exclusive to the repository, leaving seat choice unspecified.
   */
  override fun submitSeatRequest(callback: NECallback<Unit>) {
    RoomLog.i(TAG, "submitSeatRequest")
    launch(callback) { repository.submitSeatRequest(uuid, null, false) }
  }

  /**
   * Same as above but with a chosen index, still non-exclusive.
   */
  override fun submitSeatRequest(seatIndex: Int, callback: NECallback<Unit>) {
    RoomLog.i(TAG, "submitSeatRequest: seatIndex=$seatIndex")
    launch(callback) { repository.submitSeatRequest(uuid, seatIndex, false) }
  }

  /**
   * The only variant that lets the caller set exclusive.
   */
  override fun submitSeatRequest(seatIndex: Int, exclusive: Boolean, callback: NECallback<Unit>) {
    RoomLog.i(TAG, "submitSeatRequest: seatIndex=$seatIndex, exclusive=$exclusive")
    launch(callback) { repository.submitSeatRequest(uuid, seatIndex, exclusive) }
  }

  override fun cancelSeatRequest(callback: NECallback<Unit>) {
    RoomLog.i(TAG, "cancelSeatRequest")
    launch(callback) { repository.cancelSeatRequest(uuid) }
  }

  override fun leaveSeat(callback: NECallback<Unit>) {
    RoomLog.i(TAG, "leaveSeat")
    launch(callback) { repository.leaveSeat(uuid) }
  }

  /**
   * uuid identifies the room; user is the applicant being approved.
   */
  override fun approveSeatRequest(user: String, callback: NECallback<Unit>) {
    RoomLog.i(TAG, "approveSeatRequest: user=$user")
    launch(callback) { repository.approveSeatRequest(uuid, user) }
  }

  override fun rejectSeatRequest(user: String, callback: NECallback<Unit>) {
    RoomLog.i(TAG, "rejectSeatRequest: user=$user")
    launch(callback) { repository.rejectSeatRequest(uuid, user) }
  }

  /**
   * Always passes a null seat index, so the target is identified by user alone.
   */
  override fun kickSeat(user: String, callback: NECallback<Unit>) {
    RoomLog.i(TAG, "kickSeat: user=$user")
    launch(callback) { repository.kickSeat(uuid, null, user) }
  }

  /**
   * Passes a null seat index; the overload below supplies one.
   */
  override fun sendSeatInvitation(user: String, callback: NECallback<Unit>) {
    RoomLog.i(TAG, "sendSeatInvitation: user=$user")
    launch(callback) { repository.sendSeatInvitation(uuid, null, user) }
  }

  override fun sendSeatInvitation(
    seatIndex: Int,
    user: String,
    callback: NECallback<Unit>
  ) {
    RoomLog.i(TAG, "sendSeatInvitation: seatIndex=$seatIndex, user=$user")
    launch(callback) { repository.sendSeatInvitation(uuid, seatIndex, user) }
  }

  override fun cancelSeatInvitation(user: String, callback: NECallback<Unit>) {
    RoomLog.i(TAG, "cancelSeatInvitation: user=$user")
    launch(callback) { repository.cancelSeatInvitation(uuid, user) }
  }

  override fun acceptSeatInvitation(callback: NECallback<Unit>) {
    RoomLog.i(TAG, "acceptSeatInvitation")
    launch(callback) { repository.acceptSeatInvitation(uuid) }
  }

  override fun rejectSeatInvitation(callback: NECallback<Unit>) {
    RoomLog.i(TAG, "rejectSeatInvitation")
    launch(callback) { repository.rejectSeatInvitation(uuid) }
  }

  /**
   * The whole index list goes to the repository's closeSeat in a single call; the same holds for
   * openSeats below.
   */
  override fun closeSeats(seatIndices: List<Int>, callback: NECallback<Unit>) {
    RoomLog.i(TAG, "closeSeat: seatIndices=$seatIndices")
    launch(callback) { repository.closeSeat(uuid, seatIndices) }
  }

  override fun openSeats(seatIndices: List<Int>, callback: NECallback<Unit>) {
    RoomLog.i(TAG, "openSeat: seatIndices=$seatIndices")
    launch(callback) { repository.openSeat(uuid, seatIndices) }
  }

  override fun addManager(user: String, callback: NECallback<Unit>) {
    RoomLog.i(TAG, "addManager: user=$user")
    launch(callback) { repository.addManager(uuid, user) }
  }

  override fun removeManager(user: String, callback: NECallback<Unit>) {
    RoomLog.i(TAG, "removeManager: user=$user")
    launch(callback) { repository.removeManager(uuid, user) }
  }

  /**
   * The repository result is converted with the model map extension, so the callback receives
   * NESeatInfo instead of the raw model.
   */
  override fun getSeatInfo(callback: NECallback<NESeatInfo>) {
    RoomLog.i(TAG, "getSeatInfo")
    launch(callback) { repository.getSeatInfo(uuid).map { it.toNESeatInfo() } }
  }

  /**
   * Converted to public request items with the same map extension before the callback receives it.
   */
  override fun getSeatRequestList(callback: NECallback<List<NESeatRequestItem>>) {
    RoomLog.i(TAG, "getSeatRequestList")
    launch(callback) { repository.getSeatRequestList(uuid).map { it.toNESeatRequestItems() } }
  }

  /**
   * Converted to public invitation items with the same map extension.
   */
  override fun getSeatInvitationList(callback: NECallback<List<NESeatInvitationItem>>) {
    RoomLog.i(TAG, "getSeatInvitationList")
    launch(callback) { repository.getSeatInvitationList(uuid).map { it.toNESeatInvitationItems() } }
  }

  /**
   * Listeners added here are notified from the event-collecting coroutine started in init.
   */
  override fun addSeatListener(listener: NESeatEventListener) {
    listeners.addListener(listener)
  }

  override fun removeSeatListener(listener: NESeatEventListener) {
    listeners.removeListener(listener)
  }

  /**
   * Tag shared by every log line of this controller.
   */
  companion object {
    private const val TAG = "SeatController"
  }
}
