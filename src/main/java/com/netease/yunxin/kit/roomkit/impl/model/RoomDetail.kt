/*
 * Room snapshot: ids, name, passwords, remaining time and properties.
 */
package com.netease.yunxin.kit.roomkit.impl.model

internal data class RoomDetail(
    val rtcCid: String?,
    val roomName: String,
    val roomUuid: String,
    val password: String?,
    val livePassword: String?,
    val remainingSeconds: Double?,
    val properties: RoomProperties
)
