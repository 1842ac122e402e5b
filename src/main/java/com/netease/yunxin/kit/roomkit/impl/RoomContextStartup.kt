/*
 * Runs the room context start-up sequence. It first applies a supplied snapshot, then subscribes
 * to network, room, auth and IM events. It fetches a snapshot only when none was supplied.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.impl.model.RoomSnapshotResult

import kotlinx.coroutines.delay

internal class RoomContextStartup(
    private val firstSnapshotResult: RoomSnapshotResult?,
    private val roomContext: RoomContextImpl
) {
    suspend operator fun invoke() {
        firstSnapshotResult?.let { roomContext.updateRoomData(it, false) }

        // suspend once before subscribing to the events
        delay(1)
        roomContext.handleNetworkStatusEvents(true)
        roomContext.startListeningRoomEvents()
        roomContext.handleAuthEvents(true)
        roomContext.handleImEvents(true)

        // The fetch runs only for a null first snapshot. It comes after the subscriptions, so
        // events arriving during the fetch are already being handled.
        firstSnapshotResult ?: roomContext.fetchSnapshot("initial")
    }
}
