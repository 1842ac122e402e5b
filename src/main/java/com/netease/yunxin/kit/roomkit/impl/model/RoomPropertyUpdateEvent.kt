/*
 * Sequenced room event for updated properties, whose JSON "data" object is read into detail.
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.google.gson.annotations.SerializedName

data class RoomPropertyUpdateEvent(
    override val sequence: Int,
    override val roomUuid: String,
    override val cmd: Int,
    @SerializedName("data")
    val detail: RoomPropertyUpdateDetail,
) : SequenceRoomEvent {
  /**
   * Computed on each read from the operator inside detail.
   */
  val operatorUuid: String?
    get() = detail.operator.userUuid
}
