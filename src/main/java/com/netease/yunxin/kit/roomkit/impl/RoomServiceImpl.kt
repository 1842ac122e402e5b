/*
 * Runs the room service: creating rooms, joining them and opening a local preview. Create and join
 * each call ensureInitialized inside a block given to launch with the caller's callback, and
 * return an NEResult from that block. A successful join builds a RoomContextImpl from the
 * template, join and snapshot results and keeps it by room uuid, where getRoomContext finds it
 * until that context's close callback removes it.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.api.NEPreviewRoomContext
import com.netease.yunxin.kit.roomkit.api.NERoomContext
import com.netease.yunxin.kit.roomkit.api.service.NECreateRoomOptions
import com.netease.yunxin.kit.roomkit.api.service.NECreateRoomParams
import com.netease.yunxin.kit.roomkit.api.service.NEJoinRoomOptions
import com.netease.yunxin.kit.roomkit.api.service.NEJoinRoomParams
import com.netease.yunxin.kit.roomkit.api.service.NEPreviewRoomOptions
import com.netease.yunxin.kit.roomkit.api.service.NEPreviewRoomParams
import com.netease.yunxin.kit.roomkit.api.service.NERoomService
import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import com.netease.yunxin.kit.roomkit.impl.model.map
import com.netease.yunxin.kit.roomkit.impl.repository.RepositoryCenter
import com.netease.yunxin.kit.roomkit.impl.repository.RoomRepository
import com.netease.yunxin.kit.roomkit.impl.utils.CoroutineRunner
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog
import kotlinx.coroutines.async

internal class RoomServiceImpl : CoroutineRunner(), InitializeAwareService, NERoomService {
  companion object {
    private const val TAG = "RoomService"
  }

  /**
   * Looked up from RepositoryCenter on first use, not when the service is built.
   */
  private val roomRepository by lazy { RepositoryCenter.ofRepo(RoomRepository::class.java) }
  /**
   * Filled only by a successful join and emptied by each context's close callback, with one entry
   * per room uuid.
   */
  private val roomUuid2Context = HashMap<String, NERoomContext>()
  /**
   * Written only by previewRoom, where each call replaces the previous preview context.
   */
  override var previewRoomContext: NEPreviewRoomContext? = null
    private set

  override fun getRoomContext(roomUuid: String): NERoomContext? {
    return roomUuid2Context[roomUuid]
  }

  override fun createRoom(
      params: NECreateRoomParams,
      options: NECreateRoomOptions,
      callback: NECallback<Unit>
  ) {
    launch(callback) {
      ensureInitialized()
      // The created room's data is discarded, so the callback receives Unit on success.
      roomRepository.createRoom(params, options).map { Unit }
    }
  }
  override fun joinRoom(
      params: NEJoinRoomParams,
      options: NEJoinRoomOptions,
      callback: NECallback<NERoomContext>
  ) {
    launch(callback) {
      ensureInitialized()
      // Fetch the room template and join the room concurrently
      val fetchTemplateDef =
          async { roomRepository.fetchRoomTemplate(roomId = params.roomUuid) }
      val joinRoomDef = async {
        roomRepository.joinRoom(params, options)
      }
      // Both requests are awaited before either result is checked, so a join that succeeded can
      // still be undone below.
      val templateResult = fetchTemplateDef.await()
      val joinResult = joinRoomDef.await()
      // A failed template fetch takes precedence: its code, message and request id are returned
      // even when the join itself succeeded, and that member leaves the room again.
      if (!templateResult.isSuccess) {
        RoomLog.e(
            TAG,
            "fetch template result: ${templateResult.toShortString()}"
        )
        joinResult.data?.let { roomRepository.deleteMember(params.roomUuid, it.member.userUuid) }
        return@launch NEResult(
          code = templateResult.code,
          msg = templateResult.msg,
          requestId = templateResult.requestId,
          ts = templateResult.ts
        )
      }
      // The snapshot is requested only after a successful join, and its data is passed on without
      // checking whether the fetch succeeded.
      val snapshotResult =
          if (joinResult.isSuccess) roomRepository.fetchRoomSnapshot(
              roomUuid = params.roomUuid
          ) else null
      val roomUuid = params.roomUuid
      RoomLog.i(TAG, "join room result: ${joinResult.toShortString()}")
      // The close callback captures this before it is assigned; it is set in also, so the identity
      // check compares against this very context.
      var context: NERoomContext? = null
      joinResult.map { joinSucResult ->
        RoomContextImpl(
          params = params,
          options = options,
          serverConfig = SDKContext.current.options.serverConfig,
          templateResult = templateResult.data!!,
          firstSnapshotResult = snapshotResult?.data,
          joinResult = joinSucResult,
          // Only this context leaves the map, not a newer one joined under the same uuid.
          onCloseCallback = { if (roomUuid2Context[roomUuid] === context) roomUuid2Context.remove(roomUuid) }
        ).also { impl ->
          context = impl
          // Replaces any earlier context under the same uuid, so getRoomContext returns the latest
          // join.
          roomUuid2Context[params.roomUuid] = impl
        }
      }
    }
  }

  override fun previewRoom(
    params: NEPreviewRoomParams,
    options: NEPreviewRoomOptions,
    callback: NECallback<NEPreviewRoomContext>
  ) {
    // Unlike create and join, this runs directly in the call rather than through launch, and the
    // callback always gets code 0.
    ensureInitialized()
    previewRoomContext = NEPreviewRoomContextImpl(params, options)
    callback.onResult(0, "previewRoom success", previewRoomContext)
  }

}
