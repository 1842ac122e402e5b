/*
 * Sequenced RTC-channel-join event whose detail Gson maps from the JSON field "data".
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.google.gson.annotations.SerializedName

data class MemberJoinRtcChannelEvent(
    override val sequence: Int,
    override val roomUuid: String,
    override val cmd: Int,
    @SerializedName("data") val detail: MemberJoinDetail
) : SequenceRoomEvent
