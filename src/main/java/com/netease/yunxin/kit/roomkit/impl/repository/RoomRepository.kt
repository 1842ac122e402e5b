/*
 * Declares the room operations as suspend calls that return NEResult wrappers, together with flows
 * of room events. Through RetrofitRepository it is tied to RetrofitRoomService, and getServiceType
 * names that class. The return types are model classes: create and join give result objects,
 * snapshot and template fetches give their own results, and the remaining updates and deletes give
 * NEResult<Unit>.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.api.service.NECreateRoomOptions
import com.netease.yunxin.kit.roomkit.api.service.NECreateRoomParams
import com.netease.yunxin.kit.roomkit.api.service.NEJoinRoomOptions
import com.netease.yunxin.kit.roomkit.api.service.NEJoinRoomParams
import com.netease.yunxin.kit.roomkit.impl.model.CreateRoomResult
import com.netease.yunxin.kit.roomkit.impl.model.JoinRoomResult
import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import com.netease.yunxin.kit.roomkit.impl.model.RoomEvent
import com.netease.yunxin.kit.roomkit.impl.model.RoomSnapshotResult
import com.netease.yunxin.kit.roomkit.impl.model.RoomTemplateResult
import kotlinx.coroutines.flow.Flow

internal interface RoomRepository : RetrofitRepository<RetrofitRoomService> {

  val roomEvents: Flow<RoomEvent>

  /**
   * The filter defaults to an empty list, so callers can leave out the chatroom ids.
   */
  fun getChatroomChannelRoomEvents(filterChatroomId: List<String> = listOf()): Flow<RoomEvent>

  suspend fun createRoom(
    params: NECreateRoomParams,
    options: NECreateRoomOptions
  ): NEResult<CreateRoomResult>

  suspend fun joinRoom(
    params: NEJoinRoomParams,
    options: NEJoinRoomOptions
  ): NEResult<JoinRoomResult>

  /**
   * isForce defaults to false, so callers must pass true explicitly to ask for a forced end.
   */
  suspend fun endRoom(roomUuid: String, isForce: Boolean = false): NEResult<Unit>

  suspend fun updateMemberProperty(
    roomUuid: String,
    userUuid: String,
    key: String,
    value: Map<String, Any>
  ): NEResult<Unit>

  suspend fun deleteMemberProperty(
    roomUuid: String,
    userUuid: String,
    key: String
  ): NEResult<Unit>

  /**
   * name and role default to null, so a caller can pass only the field it wants to change.
   */
  suspend fun changeMemberInfo(
    roomUuid: String,
    userUuid: String,
    name: String? = null,
    role: String? = null
  ): NEResult<Unit>

  suspend fun handOverMyRole(roomUuid: String, userUuid: String): NEResult<Unit>

  /**
   * associatedUuid is optional and defaults to null.
   */
  suspend fun updateRoomProperty(
    roomUuid: String,
    key: String,
    value: Map<String, Any>,
    associatedUuid: String? = null
  ): NEResult<Unit>

  suspend fun deleteRoomProperty(roomUuid: String, key: String): NEResult<Unit>

  suspend fun deleteMember(roomUuid: String, userUuid: String): NEResult<Unit>

  suspend fun updateMemberStream(
    roomUuid: String,
    userUuid: String,
    streamType: String,
    value: Map<String, Any>
  ): NEResult<Unit>

  suspend fun deleteMemberStream(
    roomUuid: String,
    userUuid: String,
    streamType: String
  ): NEResult<Unit>

  suspend fun fetchRoomSnapshot(roomUuid: String): NEResult<RoomSnapshotResult>

  suspend fun fetchRoomTemplate(roomId: String): NEResult<RoomTemplateResult>

  /**
   * Returns the Retrofit interface class for this repository.
   * RetrofitServiceRepositoryImpl.getRetrofitService takes such a class and returns a cached proxy
   * for it.
   */
  override fun getServiceType(): Class<RetrofitRoomService> {
    return RetrofitRoomService::class.java
  }
}
