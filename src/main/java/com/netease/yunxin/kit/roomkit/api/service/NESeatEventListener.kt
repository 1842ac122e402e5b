/*
 * Seat models and the callbacks a room sends about seats. Every listener method has an empty
 * default body, so an implementation overrides only the events it needs.
 */
package com.netease.yunxin.kit.roomkit.api.service

/**
 * Seat count plus two mode settings, kept as plain Ints.
 */
data class NESeatInitParams(
  val seatCount: Int,
  val seatRequestApprovalMode: Int,
  val seatInvitationConfirmMode: Int,
)

/**
 * updated may be null here, unlike in the internal SeatItem.
 */
data class NESeatItem(
  val index: Int,
  val status: Int,
  val user: String?,
  val userName: String?,
  val icon: String?,
  val onSeatType: Int,
  val updated: Long?,
)

/**
 * managers and seatItems are non-null lists, unlike those in the internal SeatInfo.
 */
data class NESeatInfo(val creator: String?, val managers: List<String>, val seatItems: List<NESeatItem>)

data class NESeatRequestItem(val index: Int, val user: String, val userName: String?, val icon: String?)

/**
 * Same fields as NESeatRequestItem, but the two are separate types.
 */
data class NESeatInvitationItem(val index: Int, val user: String, val userName: String?, val icon: String?)

/**
 * Seat events of a room.
 */
interface NESeatEventListener {
  fun onSeatRequestSubmitted(seatIndex: Int, user: String) {}

  fun onSeatRequestCancelled(seatIndex: Int, user: String) {}

  fun onSeatRequestApproved(seatIndex: Int, user: String, operateBy: String, isAutoAgree: Boolean) {}

  fun onSeatRequestRejected(seatIndex: Int, user: String, operateBy: String) {}

  fun onSeatInvitationReceived(seatIndex: Int, user: String, operateBy: String) {}

  fun onSeatInvitationCancelled(seatIndex: Int, user: String, operateBy: String) {}

  fun onSeatInvitationAccepted(seatIndex: Int, user: String, isAutoAgree: Boolean) {}

  fun onSeatInvitationRejected(seatIndex: Int, user: String) {}

  fun onSeatKicked(seatIndex: Int, user: String, operateBy: String) {}

  fun onSeatLeave(seatIndex: Int, user: String) {}

  /**
   * Gives the affected seat items as a list rather than one index and user.
   */
  fun onSeatItemsChanged(seatItems: List<NESeatItem>) {}

  fun onSeatManagersAdded(managers: List<String>) {}

  fun onSeatManagersRemoved(managers: List<String>) {}
}
