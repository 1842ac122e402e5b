/*
 * Room event carrying a seat item change and its timestamp.
 */
package com.netease.yunxin.kit.roomkit.impl.model

data class SeatItemChangeEvent(
    override val roomUuid: String?,
    override val cmd: Int,
    val data: SeatItemChangeDetail,
    val timestamp: Long,
) : RoomEvent
