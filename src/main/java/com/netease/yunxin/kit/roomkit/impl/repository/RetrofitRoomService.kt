/*
 * Declares the suspend HTTP calls for rooms and their members, all resolved relative to the base
 * URL. Rooms are created and ended with PUT and DELETE on the same v2 resource. Properties and
 * streams are set with PUT and cleared with DELETE on a keyed sub-path. Each call yields an
 * NEResult wrapping a model type or Unit.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.impl.model.ChangeMemberInfoRequest
import com.netease.yunxin.kit.roomkit.impl.model.CreateRoomRequest
import com.netease.yunxin.kit.roomkit.impl.model.CreateRoomResult
import com.netease.yunxin.kit.roomkit.impl.model.JoinRoomRequest
import com.netease.yunxin.kit.roomkit.impl.model.JoinRoomResult
import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import com.netease.yunxin.kit.roomkit.impl.model.RoomSnapshotResult
import com.netease.yunxin.kit.roomkit.impl.model.RoomTemplateResult
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Keeps the Map<String, Any> body parameters typed as Map<String, Object> on the JVM instead of a
 * wildcard type, which Retrofit refuses when it parses a method's parameters.
 */
@JvmSuppressWildcards
internal interface RetrofitRoomService {

    /**
     * The caller picks the room uuid for the path, so creation is a PUT onto the same v2 resource
     * that endRoom deletes.
     */
    @PUT("scene/apps/{appKey}/v2/rooms/{roomUuid}")
    suspend fun createRoom(
        @Path("appKey") appKey: String,
        @Path("roomUuid") roomId: String,
        @Body request: CreateRoomRequest
    ): NEResult<CreateRoomResult>

    @GET("scene/apps/{appKey}/v2/rooms/{roomUuid}/config")
    suspend fun fetchRoomTemplate(
        @Path("appKey") appKey: String,
        @Path("roomUuid") roomId: String
    ): NEResult<RoomTemplateResult>

    @GET("scene/apps/{appKey}/v1/rooms/{roomUuid}/snapshot")
    suspend fun fetchRoomSnapshot(
        @Path("appKey") appKey: String,
        @Path("roomUuid") roomId: String
    ): NEResult<RoomSnapshotResult>

    /**
     * isForce travels as a query parameter, for example ?isForce=true. Every call after this one
     * uses v1 paths.
     */
    @DELETE("scene/apps/{appKey}/v2/rooms/{roomUuid}")
    suspend fun endRoom(
        @Path("appKey") appKey: String,
        @Path("roomUuid") roomId: String,
        @Query("isForce") isForce: Boolean
    ): NEResult<Unit>

    @POST("scene/apps/{appKey}/v1/rooms/{roomUuid}/entry")
    suspend fun joinRoom(
        @Path("appKey") appKey: String,
        @Path("roomUuid") roomId: String,
        @Body request: JoinRoomRequest
    ): NEResult<JoinRoomResult>

    /**
     * Retrofit leaves out a query parameter whose value is null. With associatedUuid null no "a"
     * parameter is sent, while "u1" appends ?a=u1.
     */
    @PUT("scene/apps/{appKey}/v1/rooms/{roomUuid}/properties/{key}")
    suspend fun updateRoomProperty(
        @Path("appKey") appKey: String,
        @Path("roomUuid") roomId: String,
        @Path("key") key: String,
        @Body value: Map<String, Any>,
        @Query("a") associatedUuid: String?
    ): NEResult<Unit>

    @DELETE("scene/apps/{appKey}/v1/rooms/{roomUuid}/properties/{key}")
    suspend fun deleteRoomProperty(
        @Path("appKey") appKey: String,
        @Path("roomUuid") roomId: String,
        @Path("key") key: String
    ): NEResult<Unit>

    /**
     * The {key} segment is filled from the fifth parameter, named userUuid, while {userUuid} comes
     * from userId, so arguments must be passed by position in that order.
     */
    @PUT("scene/apps/{appKey}/v1/rooms/{roomUuid}/members/{userUuid}/properties/{key}")
    suspend fun updateMemberProperty(
        @Path("appKey") appKey: String,
        @Path("roomUuid") roomId: String,
        @Path("userUuid") userId: String,
        @Path("key") userUuid: String,
        @Body value: Map<String, Any>
    ): NEResult<Unit>

    @DELETE("scene/apps/{appKey}/v1/rooms/{roomUuid}/members/{userUuid}/properties/{key}")
    suspend fun deleteMemberProperty(
        @Path("appKey") appKey: String,
        @Path("roomUuid") roomId: String,
        @Path("userUuid") userId: String,
        @Path("key") key: String
    ): NEResult<Unit>

    @PUT("scene/apps/{appKey}/v1/rooms/{roomUuid}/members/{userUuid}/streams/{streamType}")
    suspend fun updateMemberStream(
        @Path("appKey") appKey: String,
        @Path("roomUuid") roomId: String,
        @Path("userUuid") userId: String,
        @Path("streamType") streamType: String,
        @Body value: Map<String, Any>
    ): NEResult<Unit>

    @DELETE("scene/apps/{appKey}/v1/rooms/{roomUuid}/members/{userUuid}/streams/{streamType}")
    suspend fun deleteMemberStream(
        @Path("appKey") appKey: String,
        @Path("roomUuid") roomId: String,
        @Path("userUuid") userId: String,
        @Path("streamType") streamType: String
    ): NEResult<Unit>

    @PUT("scene/apps/{appKey}/v1/rooms/{roomUuid}/members/{userUuid}")
    suspend fun changeMemberInfo(
        @Path("appKey") appKey: String,
        @Path("roomUuid") roomId: String,
        @Path("userUuid") userId: String,
        @Body request: ChangeMemberInfoRequest
    ): NEResult<Unit>

    @DELETE("scene/apps/{appKey}/v1/rooms/{roomUuid}/members/{userUuid}")
    suspend fun deleteMember(
        @Path("appKey") appKey: String,
        @Path("roomUuid") roomId: String,
        @Path("userUuid") userId: String
    ): NEResult<Unit>

    /**
     * Sends no body; besides the app key and room, the only data is the userUuid path segment.
     */
    @POST("scene/apps/{appKey}/v1/rooms/{roomUuid}/members/{userUuid}/handoverRole")
    suspend fun handOverMyRole(
        @Path("appKey") appKey: String,
        @Path("roomUuid") roomId: String,
        @Path("userUuid") userId: String
    ): NEResult<Unit>
}
