/*
 * Implements the room's live controller in two layers. Room broadcasts start, update and stop
 * through LiveRepository, and their answers are turned into NERoomLiveInfo using the room data.
 * Live-stream tasks go straight to the room's RTCRepository after conversion into
 * NERtcLiveStreamTaskInfo. The API names members by uuid, but both outgoing forms use numeric RTC
 * uids, so each uuid is resolved through roomData.uid2members.
 */
package com.netease.yunxin.kit.roomkit.impl.live

import com.netease.lava.nertc.sdk.live.NERtcLiveStreamTaskInfo
import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.api.NERoomLiveController
import com.netease.yunxin.kit.roomkit.api.NERoomLiveInfo
import com.netease.yunxin.kit.roomkit.api.NERoomLiveRequest
import com.netease.yunxin.kit.roomkit.api.NERoomLiveStreamAudioCodecProfile
import com.netease.yunxin.kit.roomkit.api.NERoomLiveStreamMode
import com.netease.yunxin.kit.roomkit.api.NERoomLiveStreamTaskInfo
import com.netease.yunxin.kit.roomkit.api.NERoomLiveStreamVideoScaleMode
import com.netease.yunxin.kit.roomkit.impl.IDestroyable
import com.netease.yunxin.kit.roomkit.impl.model.JoinRoomResult
import com.netease.yunxin.kit.roomkit.impl.model.RoomData
import com.netease.yunxin.kit.roomkit.impl.model.map
import com.netease.yunxin.kit.roomkit.impl.repository.LiveRepository
import com.netease.yunxin.kit.roomkit.impl.repository.RepositoryCenter
import com.netease.yunxin.kit.roomkit.impl.rtc.RTCRepository
import com.netease.yunxin.kit.roomkit.impl.utils.CoroutineRunner

/**
 * The room's live stream is kept by the server; the live-stream tasks are the RTC engine's.
 */
internal class LiveControllerImpl(
  private val joinResult: JoinRoomResult,
  private val roomData: RoomData,
) : CoroutineRunner(), NERoomLiveController, IDestroyable {
  /**
   * Both repositories are fetched on first use, and the RTC one is keyed by this room's uuid.
   */
  private val liveRepository by lazy { RepositoryCenter.ofRepo(LiveRepository::class.java) }
  private val rtcRepository by lazy { RTCRepository.getInstance(roomData.roomUuid) }

  override fun isSupported() = joinResult.room.properties.live != null

  /**
   * Null when the room data holds no live state.
   */
  override val liveInfo: NERoomLiveInfo?
    get() = roomData.liveState?.mapLiveInfo(roomData)

  override fun startLive(request: NERoomLiveRequest, callback: NECallback<NERoomLiveInfo>) {
    // A successful result is mapped to NERoomLiveInfo; a failure keeps its code and message and
    // has null data.
    launch(callback) { liveRepository.startLive(roomData.roomUuid, request.toRoomLiveRequest()).map { it.mapLiveInfo(roomData) } }
  }

  override fun updateLive(request: NERoomLiveRequest, callback: NECallback<NERoomLiveInfo>) {
    launch(callback) { liveRepository.updateLive(roomData.roomUuid, request.toRoomLiveRequest()).map { it.mapLiveInfo(roomData) } }
  }

  override fun stopLive(callback: NECallback<Unit>) {
    launch(callback) { liveRepository.stopLive(roomData.roomUuid) }
  }

  override fun addLiveStreamTask(taskInfo: NERoomLiveStreamTaskInfo, callback: NECallback<Unit>?) {
    // The code the engine returns answers a refusal at once, and the engine's callback answers an
    // accepted call later with its code alone. For example, a return of 0 sends nothing now.
    answer(rtcRepository.addLiveStreamTask(taskInfo.toRtcTask()) { _, code -> callback?.onResult(code) }, callback)
  }

  override fun updateLiveStreamTask(taskInfo: NERoomLiveStreamTaskInfo, callback: NECallback<Unit>?) {
    answer(rtcRepository.updateLiveStreamTask(taskInfo.toRtcTask()) { _, code -> callback?.onResult(code) }, callback)
  }

  override fun removeLiveStreamTask(taskId: String, callback: NECallback<Unit>?) {
    answer(rtcRepository.removeLiveStreamTask(taskId) { _, code -> callback?.onResult(code) }, callback)
  }

  override fun destroy() {}

  /**
   * A call the engine refuses is answered at once; an accepted one by the engine's callback.
   */
  private fun answer(code: Int, callback: NECallback<Unit>?) {
    if (code != 0) callback?.onResult(code)
  }

  /**
   * Members missing from uid2members, or whose rtcUid is not a number, are left out. For example,
   * uuids a and b with only a known give a one-uid list.
   */
  private fun NERoomLiveRequest.toRoomLiveRequest() = RoomLiveRequest(
    title,
    liveLayout.value,
    password,
    false,
    userUuidList.mapNotNull { roomData.uid2members[it]?.rtcUid?.toLongOrNull() }.toMutableList(),
    extensionConfig,
  )

  private fun NERoomLiveStreamTaskInfo.toRtcTask() = NERtcLiveStreamTaskInfo().also { task ->
    task.taskId = taskId
    task.url = streamUrl
    task.serverRecordEnabled = serverRecordEnabled
    // Audio-only mode is sent as 1, and any other mode as 0.
    task.liveMode = if (mode == NERoomLiveStreamMode.ModeAudio) 1 else 0
    task.extraInfo = extraInfo
    // A missing config or layout stays null on the task.
    task.config = config?.let {
      NERtcLiveStreamTaskInfo.Config().apply {
        // HE-AAC is sent as 1, and any other profile as 0.
        audioCodecProfile = if (it.audioCodecProfile == NERoomLiveStreamAudioCodecProfile.ProfileHEAAC) 1 else 0
        // The enum's value field is sent, not its ordinal.
        sampleRate = it.sampleRate.value
        audioBitrate = it.audioBitrate
        channels = it.channels
        singleVideoPassThrough = it.singleVideoPassThrough
      }
    }
    task.layout = layout?.let {
      NERtcLiveStreamTaskInfo.Layout().apply {
        width = it.width
        height = it.height
        backgroundColor = it.backgroundColor
        backgroundImg = it.backgroundImg?.let { image ->
          NERtcLiveStreamTaskInfo.Image().apply {
            url = image.url
            x = image.x
            y = image.y
            width = image.width
            height = image.height
          }
        }
        userTranscodingList = it.userTranscodingList.map { user ->
          NERtcLiveStreamTaskInfo.User().apply {
            // Unlike the live request, an unknown member is kept here with uid 0 instead of being
            // dropped.
            uid = roomData.uid2members[user.uuid]?.rtcUid?.toLongOrNull() ?: 0
            videoPush = user.videoPush
            audioPush = user.audioPush
            // ScaleCropFill is sent as 1, and any other scale mode as 0.
            adaption = if (user.adaption == NERoomLiveStreamVideoScaleMode.ScaleCropFill) 1 else 0
            x = user.x
            y = user.y
            width = user.width
            height = user.height
            zOrder = user.zOrder
          }
        }
      }
    }
  }
}
