/*
 * Room event with a nullable roomUuid, a cmd and an untyped data payload.
 */
package com.netease.yunxin.kit.roomkit.impl.model

data class CustomMessageEvent(
    override val roomUuid: String?,
    override val cmd: Int,
    val data: Any
) : RoomEvent
