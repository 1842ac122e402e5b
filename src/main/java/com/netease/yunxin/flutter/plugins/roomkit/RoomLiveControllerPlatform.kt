/*
 * Bridges live-streaming calls from the Flutter side to the room kit's live controller for a given
 * room. Each handler looks up the room context by uuid and forwards to its live controller,
 * turning pigeon requests into SDK objects first. SDK outcomes come back through callbacks that
 * build pigeon responses. When the lookup chain yields null, the handler answers at once with the
 * roomContextNotFound response or its message. Handlers are registered on the binary messenger on
 * engine attach and cleared on detach, so calls only reach this object between those two events.
 */
package com.netease.yunxin.flutter.plugins.roomkit

import android.text.TextUtils
import com.netease.yunxin.flutter.plugins.roomkit.pigeon.Pigeon.Result
import com.netease.yunxin.flutter.plugins.roomkit.pigeon.Pigeon.RoomLiveControllerApi
import com.netease.yunxin.flutter.plugins.roomkit.pigeon.Pigeon.RoomLiveInfo
import com.netease.yunxin.flutter.plugins.roomkit.pigeon.Pigeon.RoomLiveRequest
import com.netease.yunxin.flutter.plugins.roomkit.pigeon.Pigeon.RoomLiveResponse
import com.netease.yunxin.flutter.plugins.roomkit.pigeon.Pigeon.RoomLiveStreamTaskInfo
import com.netease.yunxin.flutter.plugins.roomkit.pigeon.Pigeon.SimpleResponse
import com.netease.yunxin.kit.roomkit.api.NERoomKit
import com.netease.yunxin.kit.roomkit.api.NERoomLiveConfig
import com.netease.yunxin.kit.roomkit.api.NERoomLiveInfo
import com.netease.yunxin.kit.roomkit.api.NERoomLiveRequest
import com.netease.yunxin.kit.roomkit.api.NERoomLiveStreamAudioCodecProfile
import com.netease.yunxin.kit.roomkit.api.NERoomLiveStreamAudioSampleRate
import com.netease.yunxin.kit.roomkit.api.NERoomLiveStreamImageInfo
import com.netease.yunxin.kit.roomkit.api.NERoomLiveStreamLayout
import com.netease.yunxin.kit.roomkit.api.NERoomLiveStreamMode
import com.netease.yunxin.kit.roomkit.api.NERoomLiveStreamTaskInfo
import com.netease.yunxin.kit.roomkit.api.NERoomLiveStreamUserTranscoding
import com.netease.yunxin.kit.roomkit.api.NERoomLiveStreamVideoScaleMode
import com.netease.yunxin.kit.roomkit.api.mapToLiveLayout
import com.netease.yunxin.kit.roomkit.api.service.NERoomService
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding

class RoomLiveControllerPlatform : RoomLiveControllerApi, IPlatform {

  /**
   * Looked up on first use rather than when the object is constructed; every handler goes through
   * this one service instance.
   */
  private val roomService by lazy { NERoomKit.instance.getService(NERoomService::class.java) }

  override fun onAttachedToEngine(binding: FlutterPluginBinding) {
    // Routes every RoomLiveControllerApi channel call to this instance.
    RoomLiveControllerApi.setup(binding.binaryMessenger, this)
  }

  override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
    // Registering null removes the handlers, so Dart calls made after detach no longer reach this
    // object.
    RoomLiveControllerApi.setup(binding.binaryMessenger, null)
  }

  override fun startLive(
    roomUuid: String,
    request: RoomLiveRequest,
    result: Result<RoomLiveResponse>
  ) {
    // The pigeon layout arrives as a Long and is narrowed with toInt before mapToLiveLayout maps
    // it to the SDK layout.
    val liveRequest =
      NERoomLiveRequest(
        request.title,
        mapToLiveLayout(request.liveLayout.toInt()),
        request.password,
        request.userUuidList,
        request.extensionConfig
      )
    // If the context or its liveController is null, the fallback answers with code -1, the
    // roomContextNotFound message and no live info. Otherwise the callback passes the SDK's code,
    // message and info through roomLiveResponse.
    roomService
      .getRoomContext(roomUuid)
      ?.liveController
      ?.startLive(
        liveRequest,
        FlutterResultCallback(result, { code, message, info -> roomLiveResponse(code, message, info) })
      ) ?: result.success(roomLiveResponse(-1, roomContextNotFound.msg, null))
  }

  override fun stopLive(roomUuid: String, result: Result<SimpleResponse>) {
    // A missing room context is answered with the shared roomContextNotFound response itself, not
    // a rebuilt copy.
    roomService.getRoomContext(roomUuid)?.liveController?.stopLive(result.simpleCallback()) ?: result.success(roomContextNotFound)
  }

  override fun updateLive(
    roomUuid: String,
    request: RoomLiveRequest,
    result: Result<RoomLiveResponse>
  ) {
    // Builds the request the same way as startLive; a change to the field mapping must be made in
    // both places.
    val liveRequest =
      NERoomLiveRequest(
        request.title,
        mapToLiveLayout(request.liveLayout.toInt()),
        request.password,
        request.userUuidList,
        request.extensionConfig
      )
    roomService
      .getRoomContext(roomUuid)
      ?.liveController
      ?.updateLive(
        liveRequest,
        FlutterResultCallback(result, { code, message, info -> roomLiveResponse(code, message, info) })
      ) ?: result.success(roomLiveResponse(-1, roomContextNotFound.msg, null))
  }

  override fun getLiveInfo(roomUuid: String, result: Result<RoomLiveResponse>) {
    // Answers synchronously without an SDK callback. When live info exists the response has code
    // 0, an empty message and that info. A missing room context, controller or live info all give
    // code -1 with the fixed message below.
    result.success(
        roomService.getRoomContext(roomUuid)?.liveController?.liveInfo?.let {
          roomLiveResponse(0, "", it)
        }
        ?: RoomLiveResponse.Builder()
            .setCode(-1L)
            .setMsg("暂不支持直播")
            .build()
    )
  }

  /**
   * The request is converted before the room lookup, so conversion runs even for an unknown room.
   * When result is null, the SDK gets no callback and a missing room is not reported.
   */
  override fun addLiveStreamTask(roomUuid: String, taskInfo: RoomLiveStreamTaskInfo, result: Result<SimpleResponse>?) {
    val info = pigeonTaskInfo2NERoomLiveStreamTaskInfo(taskInfo)
    roomService
      .getRoomContext(roomUuid)
      ?.liveController
      ?.addLiveStreamTask(info, result?.simpleCallback()) ?: result?.success(roomContextNotFound)
  }

  /**
   * Copies the pigeon task into a new SDK task; config and layout stay unset when the pigeon side
   * leaves them null.
   */
  private fun pigeonTaskInfo2NERoomLiveStreamTaskInfo(taskInfo: RoomLiveStreamTaskInfo): NERoomLiveStreamTaskInfo {
    val liveStreamTaskInfo = NERoomLiveStreamTaskInfo()
    taskInfo.config?.let {
      val roomLiveConfig =
        NERoomLiveConfig().apply {
          // Only 1 selects HE-AAC; any other value, including 0, falls back to LC-AAC.
          when (it.audioCodecProfile) {
            1L -> audioCodecProfile = NERoomLiveStreamAudioCodecProfile.ProfileHEAAC
            else -> audioCodecProfile = NERoomLiveStreamAudioCodecProfile.ProfileLCAAC
          }
          // The sample rate follows the channel count: 1 or 2 channels give 44100, and any other
          // count, such as 0, gives 32000.
          sampleRate =
            when (it.channels) {
              1L -> NERoomLiveStreamAudioSampleRate.Rate44100
              2L -> NERoomLiveStreamAudioSampleRate.Rate44100
              else -> NERoomLiveStreamAudioSampleRate.Rate32000
            }
          audioBitrate = it.audioBitrate.toInt()
          channels = it.channels.toInt()
          singleVideoPassThrough = it.singleVideoPassthrough
        }
      liveStreamTaskInfo.config = roomLiveConfig
    }
    // Background image, colour, size and user list are copied into one layout object.
    taskInfo.layout?.let {
      val roomLiveLayout =
        NERoomLiveStreamLayout().apply {
          // 设置背景图
          it.bgImage?.let { pigeonImageInfo ->
            if (!TextUtils.isEmpty(pigeonImageInfo.url)) {
              // Built only when the URL is neither null nor empty; otherwise backgroundImg keeps
              // its default value.
              val imageInfo =
                NERoomLiveStreamImageInfo().apply {
                  height = pigeonImageInfo.height.toInt()
                  width = pigeonImageInfo.width.toInt()
                  url = pigeonImageInfo.url
                  x = pigeonImageInfo.x.toInt()
                  y = pigeonImageInfo.y.toInt()
                }
              backgroundImg = imageInfo
            }
          }
          // 设置背景颜色
          backgroundColor = it.backgroundColor.toInt()
          // Each user is converted in list order, so z-order and positions keep their pigeon
          // values.
          it.users?.let { pigeonUsers ->
            val users = arrayListOf<NERoomLiveStreamUserTranscoding>()
            for (user in pigeonUsers) {
              val userTranscoding =
                NERoomLiveStreamUserTranscoding().apply {
                  adaption =
                    when (user.adaption) {
                      // Only 1 selects crop-fill scaling; every other value gives fit scaling.
                      1L -> NERoomLiveStreamVideoScaleMode.ScaleCropFill
                      else -> NERoomLiveStreamVideoScaleMode.ScaleFit
                    }
                  audioPush = user.audioPush
                  height = user.height.toInt()
                  width = user.width.toInt()
                  uuid = user.userUuid
                  videoPush = user.videoPush
                  x = user.x.toInt()
                  y = user.y.toInt()
                  zOrder = user.zOrder.toInt()
                }
              users.add(userTranscoding)
            }
            // When users is null, this is never assigned and the list keeps its default value.
            userTranscodingList = users
          }
          height = it.height.toInt()
          width = it.width.toInt()
        }
      liveStreamTaskInfo.layout = roomLiveLayout
    }
    liveStreamTaskInfo.mode =
      when (taskInfo.lsMode) {
        // Only 1 selects an audio-only stream; every other value selects video.
        1L -> NERoomLiveStreamMode.ModeAudio
        else -> NERoomLiveStreamMode.ModeVideo
      }
    liveStreamTaskInfo.extraInfo = taskInfo.extraInfo
    liveStreamTaskInfo.serverRecordEnabled = taskInfo.serverRecordEnabled
    // This id is what updateLiveStreamTask and removeLiveStreamTask use to address the task.
    liveStreamTaskInfo.taskId = taskInfo.taskID
    liveStreamTaskInfo.streamUrl = taskInfo.streamURL
    return liveStreamTaskInfo
  }

  override fun updateLiveStreamTask(roomUuid: String, taskInfo: RoomLiveStreamTaskInfo, result: Result<SimpleResponse>?) {
    val info = pigeonTaskInfo2NERoomLiveStreamTaskInfo(taskInfo)
    // Behaves like addLiveStreamTask: the task is converted before the lookup, and a null result
    // suppresses both the callback and the not-found answer.
    roomService
      .getRoomContext(roomUuid)
      ?.liveController
      ?.updateLiveStreamTask(info, result?.simpleCallback()) ?: result?.success(roomContextNotFound)
  }

  /**
   * Removal sends only the task id, so no task conversion is needed.
   */
  override fun removeLiveStreamTask(roomUuid: String, taskID: String, result: Result<SimpleResponse>?) {
    roomService
      .getRoomContext(roomUuid)
      ?.liveController
      ?.removeLiveStreamTask(
        taskID,
        result?.simpleCallback()
      ) ?: result?.success(roomContextNotFound)
  }

  /**
   * Enum fields such as layout and state are flattened to their numeric value as Long. A null info
   * gives a response with no live info, which is the form both the not-found paths and SDK errors
   * use.
   */
  private fun roomLiveResponse(code: Int, message: String?, info: NERoomLiveInfo?): RoomLiveResponse =
    RoomLiveResponse.Builder()
      .setCode(code.toLong())
      .setMsg(message)
      .setLiveInfo(
        if (info == null) null
        else
          RoomLiveInfo.Builder()
            .setChatRoomId(info.chatRoomId)
            .setRtmpPullUrl(info.pullRtmpUrl)
            .setHlsPullUrl(info.pullHlsUrl)
            .setHttpPullUrl(info.pullHttpUrl)
            .setLiveLayout(info.liveLayout.value.toLong())
            .setPassword(info.password)
            .setUserUuidList(info.userUuidList)
            .setExtensionConfig(info.extensionConfig)
            .setPushUrl(info.pushUrl)
            .setTaskId(info.taskId)
            .setState(info.state.value.toLong())
            .setTitle(info.title)
            .build()
      )
      .build()
}
