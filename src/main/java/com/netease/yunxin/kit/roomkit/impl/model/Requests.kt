/*
 * Request bodies for room, member and seat calls, and seat data in the shape the server sends;
 * several mirror public types with small differences.
 */
package com.netease.yunxin.kit.roomkit.impl.model

/**
 * Adds seat to the five flags of NECreateRoomOptions.
 */
data class RoomResources(
  val record: Boolean,
  val live: Boolean,
  val rtc: Boolean,
  val chatroom: Boolean,
  val whiteboard: Boolean,
  val seat: Boolean,
)

data class CreateRoomRequestConfig(val resources: RoomResources)

data class CreateRoomRequest(
  val templateId: Int,
  val roomName: String,
  val password: String?,
  val config: CreateRoomRequestConfig,
  val properties: Map<String, Any>,
)

/**
 * initialProperties maps each key to an inner string map, and roomProperties defaults to empty.
 */
data class JoinRoomRequest(
  val userName: String,
  val avatar: String?,
  val role: String,
  val password: String?,
  val initialProperties: Map<String, Map<String, String>>,
  val roomProperties: Map<String, Any> = emptyMap(),
)

/**
 * Either field may be null.
 */
data class ChangeMemberInfoRequest(val name: String?, val role: String?)

data class CreateSeatRequest(val seatCount: Int)

/**
 * state 1 opens the seats, -1 closes them.
 */
data class ChangeSeatStateRequest(val seatIndices: List<Int>, val state: Int)

/**
 * action: 1 submit a request, 2 cancel it, 3 reject an invitation, 4 accept it, 5 leave the seat.
 */
data class ExecuteUserSeatActionRequest(val action: Int, val seatIndex: Int? = null, val exclusive: Boolean = false)

/**
 * action: 1 approve a request, 2 invite, 3 cancel an invitation, 4 reject a request, 5 kick.
 */
data class ExecuteHostSeatActionRequest(val action: Int, val seatIndex: Int? = null, val user: String)

/**
 * action: 1 appoints the user a seat manager, -1 revokes it.
 */
data class AppointSeatManagerRequest(val user: String, val action: Int)

/**
 * onSeatType may be null and updated may not, the reverse of NESeatItem.
 */
data class SeatItem(
  val seatIndex: Int,
  val status: Int,
  val userUuid: String?,
  val userName: String?,
  val icon: String?,
  val onSeatType: Int?,
  val updated: Long,
)

/**
 * managers and seatList may be null, while NESeatInfo's lists may not.
 */
data class SeatInfo(val creator: String?, val managers: List<String>?, val seatList: List<SeatItem>?)

data class SeatRequestItem(val seatIndex: Int, val user: String, val userName: String?, val icon: String?)

/**
 * Same shape as SeatRequestItem, but kept as a separate type.
 */
data class SeatInvitationItem(val seatIndex: Int, val user: String, val userName: String?, val icon: String?)
