/*
 * Wraps a flow of room events and passes on only those whose roomUuid equals the context's
 * roomUuid, dropping events addressed to other rooms.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.impl.model.RoomEvent

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class RoomEventFilterFlow(
    private val flow: Flow<RoomEvent>,
    private val roomContext: RoomContextImpl
) : Flow<RoomEvent> {
    override suspend fun collect(collector: FlowCollector<RoomEvent>) {
        flow.collect(object : FlowCollector<RoomEvent> {
            override suspend fun emit(value: RoomEvent) {
                // The context's roomUuid is read for each event, so a later change to it affects
                // filtering from then on.
                if (value.roomUuid == roomContext.roomUuid) {
                    collector.emit(value)
                }
            }
        })
    }
}
