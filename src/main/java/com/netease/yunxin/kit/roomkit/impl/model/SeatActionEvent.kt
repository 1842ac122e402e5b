/*
 * Room event carrying seat action details; roomUuid may be null.
 */
package com.netease.yunxin.kit.roomkit.impl.model

data class SeatActionEvent(
    override val roomUuid: String?,
    override val cmd: Int,
    val data: SeatActionDetail,
) : RoomEvent
