/*
 * One context reaches every feature of a joined room: chat, RTC, whiteboard, live stream and seats
 * each hang off it as a controller. Read-only fields expose room and member state, and every
 * change goes through an asynchronous call that reports through NECallback, where code 0 means
 * success. Listeners for room events and RTC statistics are added and removed here.
 */
package com.netease.yunxin.kit.roomkit.api

import com.netease.yunxin.kit.roomkit.api.service.NESeatController

/**
 * A joined room: its state, its members, its controllers and the calls that change it.
 */
interface NERoomContext {
  val roomUuid: String
  val roomName: String
  val password: String?
  val sipCid: String?
  val remainingSeconds: Double?
  val rtcStartTime: Long
  val isRoomLocked: Boolean
  val roomProperties: Map<String, String>
  val localMember: NERoomMember
  val remoteMembers: List<NERoomMember>
  val chatController: NERoomChatController
  val rtcController: NERoomRtcController
  val whiteboardController: NERoomWhiteboardController
  val liveController: NERoomLiveController
  val seatController: NESeatController

  /**
   * Returns null when no member has that uuid.
   */
  fun getMember(uuid: String): NERoomMember?

  fun addRoomListener(listener: NERoomListener)

  fun removeRoomListener(listener: NERoomListener)

  fun addRtcStatsListener(listener: NERoomRtcStatsListener)

  fun removeRtcStatsListener(listener: NERoomRtcStatsListener)

  /**
   * associatedUserUuid is optional and may be null.
   */
  fun updateRoomProperty(key: String, value: String, associatedUserUuid: String?, callback: NECallback<Unit>)

  fun deleteRoomProperty(key: String, callback: NECallback<Unit>)

  fun updateMemberProperty(userUuid: String, key: String, value: String, callback: NECallback<Unit>)

  fun deleteMemberProperty(userUuid: String, key: String, callback: NECallback<Unit>)

  fun changeMemberRole(userUuid: String, role: String, callback: NECallback<Unit>)

  fun changeMyName(name: String, callback: NECallback<Unit>)

  fun handOverMyRole(userUuid: String, callback: NECallback<Unit>)

  fun kickMemberOut(userUuid: String, callback: NECallback<Unit>)

  fun leaveRoom(callback: NECallback<Unit>)

  fun endRoom(isForce: Boolean, callback: NECallback<Unit>)

  fun lockRoom(callback: NECallback<Unit>)

  fun unlockRoom(callback: NECallback<Unit>)
}
