/*
 * Live streaming works at two levels: startLive, updateLive and stopLive manage the room's stream
 * and yield its NERoomLiveInfo, while the task calls take a NERoomLiveStreamTaskInfo or its
 * taskId.
 */
package com.netease.yunxin.kit.roomkit.api

/**
 * The room's live stream on the server, and the engine's live-stream tasks.
 */
interface NERoomLiveController : NEBaseController {
  /**
   * Nullable, so callers must handle a room with no live info.
   */
  val liveInfo: NERoomLiveInfo?

  fun startLive(request: NERoomLiveRequest, callback: NECallback<NERoomLiveInfo>)

  fun updateLive(request: NERoomLiveRequest, callback: NECallback<NERoomLiveInfo>)

  fun stopLive(callback: NECallback<Unit>)

  fun addLiveStreamTask(taskInfo: NERoomLiveStreamTaskInfo, callback: NECallback<Unit>?)

  fun updateLiveStreamTask(taskInfo: NERoomLiveStreamTaskInfo, callback: NECallback<Unit>?)

  fun removeLiveStreamTask(taskId: String, callback: NECallback<Unit>?)
}
