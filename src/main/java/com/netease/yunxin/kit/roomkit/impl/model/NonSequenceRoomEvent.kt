/*
 * Room event identified only by its room and command, with no sequence number.
 */
package com.netease.yunxin.kit.roomkit.impl.model

data class NonSequenceRoomEvent(
  override val roomUuid: String,
  override val cmd: Int,
) : RoomEvent
