/*
 * Declares the suspend HTTP calls that manage a room's seats. They cover initializing and
 * destroying seats, switching seat state, reading the seat list and the pending apply and pick-up
 * lists, and running user, host and manager actions. Writes are POSTs, most with a request model
 * as body, and reads are GETs.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.impl.model.AppointSeatManagerRequest
import com.netease.yunxin.kit.roomkit.impl.model.ChangeSeatStateRequest
import com.netease.yunxin.kit.roomkit.impl.model.CreateSeatRequest
import com.netease.yunxin.kit.roomkit.impl.model.ExecuteHostSeatActionRequest
import com.netease.yunxin.kit.roomkit.impl.model.ExecuteUserSeatActionRequest
import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import com.netease.yunxin.kit.roomkit.impl.model.SeatInfo
import com.netease.yunxin.kit.roomkit.impl.model.SeatInvitationItem
import com.netease.yunxin.kit.roomkit.impl.model.SeatRequestItem
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

internal interface RetrofitSeatService {

    /**
     * Unlike the room service, these paths begin with "/". Retrofit therefore resolves them
     * against the host of the base URL and drops any path the base URL carries; a base URL ending
     * in /api/ loses its /api part.
     */
    @POST("/scene/apps/{appKey}/v1/rooms/{uuid}/seat/init")
    suspend fun createSeats(
        @Path("appKey") appKey: String,
        @Path("uuid") uuid: String,
        @Body request: CreateSeatRequest
    ): NEResult<Unit>

    @POST("/scene/apps/{appKey}/v1/rooms/{uuid}/seat/destroy")
    suspend fun destroySeats(
        @Path("appKey") appKey: String,
        @Path("uuid") uuid: String
    ): NEResult<Unit>

    @POST("/scene/apps/{appKey}/v1/rooms/{uuid}/seat/switch")
    suspend fun changeSeatsState(
        @Path("appKey") appKey: String,
        @Path("uuid") uuid: String,
        @Body request: ChangeSeatStateRequest
    ): NEResult<Unit>

    @GET("/scene/apps/{appKey}/v1/rooms/{uuid}/seat/seatList")
    suspend fun getSeatInfo(
        @Path("appKey") appKey: String,
        @Path("uuid") uuid: String
    ): NEResult<SeatInfo>

    /**
     * Returns a bare list inside NEResult; the pickUpList call below mirrors it with
     * SeatInvitationItem entries.
     */
    @GET("/scene/apps/{appKey}/v1/rooms/{uuid}/seat/applyList")
    suspend fun getSeatRequestList(
        @Path("appKey") appKey: String,
        @Path("uuid") uuid: String
    ): NEResult<List<SeatRequestItem>>

    @GET("/scene/apps/{appKey}/v1/rooms/{uuid}/seat/pickUpList")
    suspend fun getSeatInvitationList(
        @Path("appKey") appKey: String,
        @Path("uuid") uuid: String
    ): NEResult<List<SeatInvitationItem>>

    @POST("/scene/apps/{appKey}/v1/rooms/{uuid}/seat/user/action")
    suspend fun executeUserAction(
        @Path("appKey") appKey: String,
        @Path("uuid") uuid: String,
        @Body request: ExecuteUserSeatActionRequest
    ): NEResult<Unit>

    @POST("/scene/apps/{appKey}/v1/rooms/{uuid}/seat/host/action")
    suspend fun executeHostAction(
        @Path("appKey") appKey: String,
        @Path("uuid") uuid: String,
        @Body request: ExecuteHostSeatActionRequest
    ): NEResult<Unit>

    /**
     * Manager appointment has its own manager/switch route, separate from the seat-state switch
     * used by changeSeatsState.
     */
    @POST("/scene/apps/{appKey}/v1/rooms/{uuid}/seat/manager/switch")
    suspend fun appointManager(
        @Path("appKey") appKey: String,
        @Path("uuid") uuid: String,
        @Body request: AppointSeatManagerRequest
    ): NEResult<Unit>
}
