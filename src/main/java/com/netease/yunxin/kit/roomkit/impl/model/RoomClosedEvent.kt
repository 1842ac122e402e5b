/*
 * Room-closed event with sequence, room and command; its JSON "data" field fills detail.
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.google.gson.annotations.SerializedName

data class RoomClosedEvent(
    override val sequence: Int,
    override val roomUuid: String,
    override val cmd: Int,
    @SerializedName("data")
    val detail: RoomClosedDetail
) : SequenceRoomEvent
