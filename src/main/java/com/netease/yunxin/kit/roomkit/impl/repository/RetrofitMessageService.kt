/*
 * Declares two suspend POST calls that send a P2PMessageRequest body within a room. sendMessage
 * puts the target member's uuid in the path, while sendMessageToRoom leaves it out and posts to
 * the room itself.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

internal interface RetrofitMessageService {

    @POST("scene/apps/{appKey}/v1/rooms/{roomUuid}/members/{userUuid}/send")
    suspend fun sendMessage(
        @Path("appKey") appKey: String,
        @Path("roomUuid") roomId: String,
        @Path("userUuid") userUuid: String,
        @Body request: P2PMessageRequest
    ): NEResult<Unit>

    @POST("scene/apps/{appKey}/v1/rooms/{roomUuid}/send")
    suspend fun sendMessageToRoom(
        @Path("appKey") appKey: String,
        @Path("roomUuid") roomId: String,
        @Body request: P2PMessageRequest
    ): NEResult<Unit>
}
