/*
 * Sequenced chatroom-leave event. Like the join events, its detail is a MemberJoinDetail read from
 * "data".
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.google.gson.annotations.SerializedName

data class MemberLeaveChatroomEvent(
    override val sequence: Int,
    override val roomUuid: String,
    override val cmd: Int,
    @SerializedName("data") val detail: MemberJoinDetail
) : SequenceRoomEvent
