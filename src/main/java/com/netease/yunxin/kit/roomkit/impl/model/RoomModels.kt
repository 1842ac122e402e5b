/*
 * Data classes that Gson fills from the room server's JSON: members with their streams and
 * properties, stream permissions, join and snapshot results, and the per-room property payloads.
 * Fields declared nullable are the ones the server may leave out.
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.netease.yunxin.kit.roomkit.impl.live.RoomLiveInfo

data class NERoomPropertyValue(val value: String, val time: Long)

/**
 * A member as the server gives it; the joining member also gets its RTC key and token and its
 * whiteboard auth.
 */
data class RoomMember(
  val userUuid: String,
  val rtcUid: String?,
  val userName: String,
  val userIcon: String?,
  val role: String,
  val streams: MemberStreams,
  val properties: MemberProperties,
  val clientType: String,
  val rtcKey: String? = null,
  val rtcToken: String? = null,
  val wbAuth: WhiteBoardAuth? = null,
)

data class MemberStream(val value: Int)

/**
 * A stream that is present with value 1 is on. In an update event, a present stream is one that
 * changed.
 */
data class MemberStreams(val audio: MemberStream?, val video: MemberStream?, val subVideo: MemberStream?) {
  /**
   * Only a value of exactly 1 counts as on. MemberStream(0) gives false, and a null stream also
   * gives false, so a missing stream reads as off.
   */
  val isAudioOn get() = audio?.value == 1
  val isVideoOn get() = video?.value == 1
  val isSubVideoOn get() = subVideo?.value == 1
}

/**
 * Both flags default to false when the server sends no states.
 */
data class MemberStates(val isInRtcChannel: Boolean = false, val isInChatroom: Boolean = false)

/**
 * extraProperties maps each custom property name to its value and time. It is null, not empty,
 * when none are sent.
 */
data class MemberProperties(
  val states: MemberStates?,
  val extraProperties: Map<String, NERoomPropertyValue>? = null,
)

data class StreamPermission(val roles: List<String>?)

/**
 * Only audio is declared non-null. Video and subVideo permissions may be absent.
 */
data class PermissionStreams(
  val audio: StreamPermission,
  val video: StreamPermission?,
  val subVideo: StreamPermission?,
)

data class MemberPermissions(val streams: PermissionStreams)

data class Permissions(val member: MemberPermissions)

/**
 * Pairs the room with the joining member, who carries the RTC key, token and whiteboard auth.
 */
internal data class JoinRoomResult(val room: RoomDetail, val member: RoomMember)

internal data class RoomSnapshot(val room: RoomDetail, val members: List<RoomMember>)

internal data class RoomSnapshotResult(val sequence: Int, val snapshot: RoomSnapshot)

class CreateRoomResult

data class ChatroomProperty(val chatroomId: String?)

class WhiteboardProperty

data class RtcProperty(val startTime: Long?)

data class RecordProperty(val recordId: String?)

data class WhiteboardSharingUuidProperty(val value: String?)

data class SipCidProperty(val sipCid: String?)

/**
 * Every field is nullable, so a room without a seat configuration yields all nulls.
 */
data class RoomSeatProperty(val init: Boolean?, val seatCount: Int?, val applyMode: Int?, val inviteMode: Int?)
