/*
 * Declares start, update and stop calls for a room's live stream, plus the Retrofit service that
 * maps each one onto an HTTP endpoint with appKey and the room uuid as path segments.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.impl.live.RoomLiveInfo
import com.netease.yunxin.kit.roomkit.impl.live.RoomLiveRequest
import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

internal interface LiveRepository : RetrofitRepository<LiveRepository.RetrofitLiveService> {
  override fun getServiceType() = RetrofitLiveService::class.java

  /**
   * 开启直播服务
   *
   * @param roomUuid 房间uuid
   * @param request 直播配置信息
   * @return 开启结果
   */
  suspend fun startLive(
    roomUuid: String,
    request: RoomLiveRequest
  ): NEResult<RoomLiveInfo>

  /**
   * 更新直播配置
   *
   * @param roomUuid 房间uuid
   * @param request 直播配置属性
   * @return 更新结果
   */
  suspend fun updateLive(
    roomUuid: String,
    request: RoomLiveRequest
  ): NEResult<RoomLiveInfo>

  // 关闭直播服务
  suspend fun stopLive(roomUuid: String): NEResult<Unit>

  /**
   * Paths begin with a slash, so Retrofit resolves them from the host root; for appKey a1 and room
   * r9, startLive sends PUT /scene/apps/a1/v1/r9/live/start with request as the body.
   */
  interface RetrofitLiveService {

    @PUT("/scene/apps/{appKey}/v1/{roomUuid}/live/start")
    suspend fun startLive(
      @Path("appKey") appKey: String,
      @Path("roomUuid") roomId: String,
      @Body request: RoomLiveRequest
    ): NEResult<RoomLiveInfo>

    @POST("/scene/apps/{appKey}/v1/{roomUuid}/live/update")
    suspend fun updateLive(
      @Path("appKey") appKey: String,
      @Path("roomUuid") roomId: String,
      @Body request: RoomLiveRequest
    ): NEResult<RoomLiveInfo>

    // Stopping uses DELETE with no body, and the roomId parameter fills the {roomUuid} segment, as
    // in the other two calls.
    @DELETE("/scene/apps/{appKey}/v1/{roomUuid}/live/end")
    suspend fun stopLive(
      @Path("appKey") appKey: String,
      @Path("roomUuid") roomId: String,
    ): NEResult<Unit>
  }
}
