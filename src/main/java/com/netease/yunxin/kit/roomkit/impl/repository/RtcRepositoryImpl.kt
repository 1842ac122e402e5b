/*
 * Runs RTC channel join and leave requests on the IO dispatcher and forwards each one, with the
 * app key, to the remote service, returning its result unchanged.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RtcRepositoryImpl : RtcRepository {

    override suspend fun joinRtcChannel(roomUuid: String): NEResult<String> = withContext(Dispatchers.IO) {
        remote.joinRtcChannel(appKey, roomUuid)
    }

    override suspend fun leaveRtcChannel(roomUuid: String): NEResult<Unit> = withContext(Dispatchers.IO) {
        remote.leaveRtcChannel(appKey, roomUuid)
    }
}
