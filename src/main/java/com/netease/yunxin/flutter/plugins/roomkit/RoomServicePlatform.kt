/*
 * Bridges Flutter room-service calls to the native NERoomService: each incoming call turns the
 * Pigeon parameter objects into native params and options, calls the service, and answers through
 * the Pigeon result. Attaching to the engine registers this object as the channel handler and
 * creates both event sinks on the engine's messenger, and detaching unregisters it and drops the
 * sinks. After a successful join or preview, a listener is added to the returned context and given
 * whichever sink is held at that moment, so room events can reach Dart only while the engine is
 * attached. The service itself is fetched from NERoomKit the first time a call needs it.
 */
package com.netease.yunxin.flutter.plugins.roomkit

import com.netease.yunxin.flutter.plugins.roomkit.pigeon.Pigeon
import com.netease.yunxin.kit.roomkit.api.NERoomKit
import com.netease.yunxin.kit.roomkit.api.service.NECreateRoomOptions
import com.netease.yunxin.kit.roomkit.api.service.NECreateRoomParams
import com.netease.yunxin.kit.roomkit.api.service.NEJoinRoomOptions
import com.netease.yunxin.kit.roomkit.api.service.NEJoinRoomParams
import com.netease.yunxin.kit.roomkit.api.service.NEPreviewRoomOptions
import com.netease.yunxin.kit.roomkit.api.service.NEPreviewRoomParams
import com.netease.yunxin.kit.roomkit.api.service.NERoomService

import io.flutter.embedding.engine.plugins.FlutterPlugin

class RoomServicePlatform : Pigeon.RoomServiceApi, IPlatform {
  /**
   * Both sinks are null before attach and after detach, and a listener built in either window
   * receives null.
   */
  private var roomEventSink: Pigeon.RoomEventSink? = null
  private var previewRoomEventSink: Pigeon.PreviewRoomEventSink? = null

  /**
   * Lazy, so the service lookup runs on the first call that uses it rather than when this object
   * is constructed.
   */
  private val roomService: NERoomService by lazy {
    NERoomKit.instance.getService(
      NERoomService::class.java
    )
  }

  override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    Pigeon.RoomServiceApi.setup(binding.binaryMessenger, this)
    roomEventSink = Pigeon.RoomEventSink(binding.binaryMessenger)
    previewRoomEventSink = Pigeon.PreviewRoomEventSink(binding.binaryMessenger)
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    // Passing null as the handler unregisters this object from the channel, so later calls from
    // Dart are no longer routed here.
    Pigeon.RoomServiceApi.setup(binding.binaryMessenger, null)
    roomEventSink = null
    previewRoomEventSink = null
  }

  override fun createRoom(
    params: Pigeon.CreateRoomParams,
    options: Pigeon.CreateRoomOptions,
    result: Pigeon.Result<Pigeon.SimpleResponse>,
  ) {
    // templateId arrives from Dart as a Long and is narrowed with toInt, which keeps only the low
    // 32 bits, so 4294967297 becomes 1. A null initialProperties is sent as an empty map.
    val createRoomParams = NECreateRoomParams(
      roomUuid = params.roomUuid,
      roomName = params.roomName,
      templateId = params.templateId.toInt(),
      password = params.password,
      initialProperties = params.initialProperties ?: emptyMap(),
    )
    val createOptions = NECreateRoomOptions(
      enableRecord = options.enableRecord,
      enableLive = options.enableLive,
      enableRtc = options.enableRtc,
      enableChatroom = options.enableChatroom,
      enableWhiteboard = options.enableWhiteboard,
    )
    roomService.createRoom(
      params = createRoomParams,
      options = createOptions,
      callback = result.simpleCallback(),
    )
  }

  override fun joinRoom(
    params: Pigeon.JoinRoomParams,
    options: Pigeon.JoinRoomOptions,
    result: Pigeon.Result<Pigeon.JoinRoomResponse>,
  ) {
    val joinRoomParams = NEJoinRoomParams(
      roomUuid = params.roomUuid,
      userName = params.userName,
      avatar = params.avatar,
      role = params.role,
      password = params.password,
      initialProperties = params.initialProperties ?: emptyMap(),
    )
    val joinOptions = NEJoinRoomOptions()
    // The callback builds the JoinRoomResponse from the native code, message and context, and that
    // response is what Dart receives.
    roomService.joinRoom(
      params = joinRoomParams,
      options = joinOptions,
      callback = FlutterResultCallback(result) { code, msg, ctx ->
        if (code == 0 && ctx != null) {
          // A listener is attached only when the code is 0 and a context came back. It receives
          // the room uuid and the current event sink.
          ctx.addRoomListener(
            RoomListenerPlatform(
              ctx.roomUuid,
              roomEventSink
            )
          )
        }

        // The Int code is widened to Long for Pigeon. The snapshot is null whenever the context is
        // null, whatever the code.
        return@FlutterResultCallback Pigeon.JoinRoomResponse.Builder()
          .setCode(code.toLong())
          .setMsg(msg)
          .setSnapshot(
            if (ctx == null) null else Pigeon.RoomSnapshot.Builder()
              .setRoomUuid(ctx.roomUuid)
              .setRoomName(ctx.roomName)
              .setPassword(ctx.password)
              .setRtcStartTime(ctx.rtcStartTime)
              .setIsRoomLocked(ctx.isRoomLocked)
              .setProperties(ctx.roomProperties)
              .setLocalMember(ctx.localMember.mapToRoomMember())
              .setRemoteMembers(
                ctx.remoteMembers.map {
                  it.mapToRoomMember()
                }
              )
              .setIsChatroomSupported(ctx.chatController.isSupported())
              .setIsRtcSupported(ctx.rtcController.isSupported())
              .setIsWhiteboardSupported(ctx.whiteboardController.isSupported())
              .setIsLiveSupported(ctx.liveController.isSupported())
              .setIsCloudRecordSupported(false)
              .setSipCid(ctx.sipCid)
              .setRemainingSeconds(ctx.remainingSeconds)
              .build()
          )
          .build()
      }
    )
  }

  override fun previewRoom(
    params: Pigeon.PreviewRoomParams,
    options: Pigeon.PreviewRoomOptions,
    result: Pigeon.Result<Pigeon.SimpleResponse>,
  ) {
    val previewRoomParams = NEPreviewRoomParams()
    val previewRoomOptions = NEPreviewRoomOptions()
    roomService.previewRoom(
      previewRoomParams,
      previewRoomOptions,
      FlutterResultCallback(result) { code, msg, ctx ->
        if (code == 0 && ctx != null) {
          // The preview listener receives only the preview sink and no room uuid.
          ctx.addPreviewRoomListener(PreviewRoomListenerPlatform(previewRoomEventSink))
        }
        // Dart gets only the code and message here, and the preview context itself is not sent
        // back.
        return@FlutterResultCallback Pigeon.SimpleResponse.Builder().setCode(code.toLong()).setMsg(msg).build()
      }
    )
  }
}
