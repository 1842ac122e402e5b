/*
 * Gson-mapped snapshot of a room's property sections, each nullable with a null default, so
 * sections absent from the payload stay null; the JSON key chatRoom fills chatroom.
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.google.gson.annotations.SerializedName
import com.netease.yunxin.kit.roomkit.impl.live.RoomLiveInfo

data class RoomProperties(
    @SerializedName("chatRoom")
    val chatroom: ChatroomProperty? = null,
    val whiteboard: WhiteboardProperty? = null,
    val live: RoomLiveInfo? = null,
    val rtc: RtcProperty? = null,
    val record: RecordProperty? = null,
    val wbSharingUuid: WhiteboardSharingUuidProperty? = null,
    val extraProperties: Map<String, NERoomPropertyValue>? = null,
    val sip: SipCidProperty? = null,
    val roomSeat: RoomSeatProperty? = null,
)
