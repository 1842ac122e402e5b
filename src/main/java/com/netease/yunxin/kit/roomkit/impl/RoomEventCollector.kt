/*
 * Flow collector that forwards each collected room event straight to the room context's
 * handleRoomEvents.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.impl.model.RoomEvent

import kotlinx.coroutines.flow.FlowCollector

internal class RoomEventCollector<T>(private val roomContext: RoomContextImpl) :
    FlowCollector<RoomEvent> {
    override suspend fun emit(value: RoomEvent) {
        roomContext.handleRoomEvents(value)
    }
}
