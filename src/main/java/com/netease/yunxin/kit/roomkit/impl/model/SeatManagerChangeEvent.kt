/*
 * Room event carrying seat manager details; isAdd holds only when data.valid equals 1.
 */
package com.netease.yunxin.kit.roomkit.impl.model

data class SeatManagerChangeEvent(
  override val roomUuid: String?,
  override val cmd: Int,
  val data: SeatManagerChangeDetail
) : RoomEvent {
  fun isAdd(): Boolean {
    return data.valid == 1
  }
}
