/*
 * Implements LiveRepository by forwarding each start, stop or update call for a room to remote
 * together with appKey. Each call runs on Dispatchers.IO. The NEResult from remote is returned as
 * is, without any check or mapping.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.impl.live.RoomLiveInfo
import com.netease.yunxin.kit.roomkit.impl.live.RoomLiveRequest
import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LiveRepositoryImpl : LiveRepository {

    override suspend fun startLive(
        roomUuid: String,
        request: RoomLiveRequest
    ): NEResult<RoomLiveInfo> {
        // withContext suspends the caller until the remote call finishes, and the block's value
        // becomes the result.
        return withContext(Dispatchers.IO) {
            remote.startLive(appKey, roomUuid, request)
        }
    }

    override suspend fun stopLive(roomUuid: String): NEResult<Unit> {
        return withContext(Dispatchers.IO) {
            remote.stopLive(appKey, roomUuid)
        }
    }

    override suspend fun updateLive(
        roomUuid: String,
        request: RoomLiveRequest
    ): NEResult<RoomLiveInfo> {
        return withContext(Dispatchers.IO) {
            remote.updateLive(appKey, roomUuid, request)
        }
    }
}
