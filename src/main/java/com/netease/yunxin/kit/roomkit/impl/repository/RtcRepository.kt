/*
 * Declares joining and leaving a room's RTC channel, together with the Retrofit interface behind
 * them. Both endpoint paths take the app key and the room uuid, and getServiceType binds the
 * repository to that interface.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import retrofit2.http.POST
import retrofit2.http.Path

internal interface RtcRepository : RetrofitRepository<RtcRepository.RetrofitRtcService> {

  suspend fun joinRtcChannel(roomUuid: String): NEResult<String>
  suspend fun leaveRtcChannel(roomUuid: String): NEResult<Unit>

  interface RetrofitRtcService {

    // Because of the leading slash, Retrofit resolves this path from the host root of the base
    // URL. The leave path below, which has no leading slash, is resolved relative to the base
    // URL's own path.
    @POST("/scene/apps/{appKey}/v1/rooms/{roomUuid}/members/joinRtc")
    suspend fun joinRtcChannel(
      @Path("appKey") appKey: String,
      @Path("roomUuid") roomId: String,
    ): NEResult<String>

    @POST("scene/apps/{appKey}/v1/rooms/{roomUuid}/members/leaveRtc")
    suspend fun leaveRtcChannel(
      @Path("appKey") appKey: String,
      @Path("roomUuid") roomId: String,
    ): NEResult<Unit>
  }

  override fun getServiceType(): Class<RetrofitRtcService> {
    return RetrofitRtcService::class.java
  }
}
