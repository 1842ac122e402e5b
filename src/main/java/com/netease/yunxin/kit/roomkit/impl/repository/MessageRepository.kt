/*
 * Declares direct and room-wide message sending, each with a numeric command id and optional data,
 * and gives RetrofitMessageService as the service type.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.impl.model.NEResult

internal interface MessageRepository : RetrofitRepository<RetrofitMessageService> {
    override fun getServiceType(): Class<RetrofitMessageService> {
        return RetrofitMessageService::class.java
    }

    suspend fun sendMessage(
        roomUuid: String,
        userUuid: String,
        commandId: Int,
        data: String?
    ): NEResult<Unit>

    suspend fun sendMessageToRoom(
        roomUuid: String,
        commandId: Int,
        data: String?
    ): NEResult<Unit>
}
