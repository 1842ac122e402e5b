/*
 * Holds a sequenced room event whose JSON "data" object Gson reads into detail as a
 * MemberNameChangeDetail.
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.google.gson.annotations.SerializedName

data class MemberNameChangeEvent(
    override val sequence: Int,
    override val roomUuid: String,
    override val cmd: Int,
    @SerializedName("data")
    val detail: MemberNameChangeDetail
) : SequenceRoomEvent
