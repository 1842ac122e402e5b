/*
 * Sequenced room event that holds only its sequence, roomUuid and cmd.
 */
package com.netease.yunxin.kit.roomkit.impl.model

data class CommonSequenceRoomEvent(
    override val sequence: Int,
    override val roomUuid: String,
    override val cmd: Int
) : SequenceRoomEvent
