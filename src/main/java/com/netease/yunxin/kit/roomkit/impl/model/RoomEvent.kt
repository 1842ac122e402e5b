/*
 * Room events expose a command code and an optional room uuid.
 */
package com.netease.yunxin.kit.roomkit.impl.model

internal interface RoomEvent {

    val cmd: Int

    val roomUuid: String?
}
