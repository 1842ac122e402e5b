/*
 * Sequenced room-join event. Gson reads its MemberJoinDetail from the JSON field "data" into
 * detail.
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.google.gson.annotations.SerializedName

data class MemberJoinRoomEvent(
    override val sequence: Int,
    override val roomUuid: String,
    override val cmd: Int,
    @SerializedName("data") val detail: MemberJoinDetail
) : SequenceRoomEvent
