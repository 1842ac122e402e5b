/*
 * Implements MessageRepository by wrapping commandId and data in a P2PMessageRequest. The request
 * goes to remote on Dispatchers.IO together with appKey and the room, plus the user for a direct
 * send. The NEResult is returned unchanged.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class MessageRepositoryImpl : MessageRepository {

    override suspend fun sendMessage(
        roomUuid: String,
        userUuid: String,
        commandId: Int,
        data: String?
    ): NEResult<Unit> {
        return withContext(Dispatchers.IO) {
            remote.sendMessage(
                appKey,
                roomUuid,
                userUuid,
                P2PMessageRequest(commandId = commandId, data = data)
            )
        }
    }

    override suspend fun sendMessageToRoom(
        roomUuid: String,
        commandId: Int,
        data: String?
    ): NEResult<Unit> {
        return withContext(Dispatchers.IO) {
            // The room-wide send uses the same P2PMessageRequest body. It differs from sendMessage
            // only by leaving out userUuid.
            remote.sendMessageToRoom(
                appKey,
                roomUuid,
                P2PMessageRequest(commandId = commandId, data = data)
            )
        }
    }
}
