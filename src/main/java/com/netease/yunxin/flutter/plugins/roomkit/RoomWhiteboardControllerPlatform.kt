/*
 * Handles Flutter whiteboard calls by finding the room context for the given uuid in NERoomService
 * and forwarding each call to that context's whiteboard controller. Attaching registers this
 * handler together with a platform-view factory under a fixed view-type string, so Dart can embed
 * whiteboard views, while detaching only clears the handler. Each method answers with
 * roomContextNotFound when the service has no context for the uuid.
 */
package com.netease.yunxin.flutter.plugins.roomkit

import com.netease.yunxin.flutter.plugins.roomkit.pigeon.Pigeon
import com.netease.yunxin.flutter.plugins.roomkit.whiteboard.WhiteboardViewFactory
import com.netease.yunxin.kit.roomkit.api.NERoomKit
import com.netease.yunxin.kit.roomkit.api.service.NERoomService

import io.flutter.embedding.engine.plugins.FlutterPlugin

class RoomWhiteboardControllerPlatform : Pigeon.RoomWhiteboardControllerApi, IPlatform {

  private val roomService: NERoomService by lazy {
    NERoomKit.instance.getService(
      NERoomService::class.java
    )
  }

  override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    Pigeon.RoomWhiteboardControllerApi.setup(binding.binaryMessenger, this)
    // The view-type string must match the one Dart uses to create the platform view.
    binding.platformViewRegistry.registerViewFactory(
      "com.netease.yunxin.flutter.plugins.roomkit/whiteboardView",
      WhiteboardViewFactory()
    )
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    Pigeon.RoomWhiteboardControllerApi.setup(binding.binaryMessenger, null)
  }

  override fun startWhiteboardShare(
    roomUuid: String,
    result: Pigeon.Result<Pigeon.SimpleResponse>,
  ) {
    val ctx = roomService.getRoomContext(roomUuid)
    // When ctx is null the safe-call chain gives null, and the Elvis branch sends
    // roomContextNotFound as a successful result.
    ctx?.whiteboardController?.startWhiteboardShare(result.simpleCallback()) ?: result.success(
      roomContextNotFound
    )
  }

  override fun stopWhiteboardShare(roomUuid: String, result: Pigeon.Result<Pigeon.SimpleResponse>) {
    val ctx = roomService.getRoomContext(roomUuid)
    ctx?.whiteboardController?.stopWhiteboardShare(result.simpleCallback()) ?: result.success(
      roomContextNotFound
    )
  }

  override fun stopMemberWhiteboardShare(
    roomUuid: String,
    userUuid: String,
    result: Pigeon.Result<Pigeon.SimpleResponse>,
  ) {
    val ctx = roomService.getRoomContext(roomUuid)
    // userUuid names the member whose whiteboard share is stopped. A missing room falls back the
    // same way as in the other methods.
    ctx?.whiteboardController?.stopMemberWhiteboardShare(
      userUuid,
      result.simpleCallback()
    ) ?: result.success(
      roomContextNotFound
    )
  }

  override fun setEnableDraw(
    roomUuid: String,
    enable: Boolean,
    result: Pigeon.Result<Pigeon.SimpleResponse>,
  ) {
    val ctx = roomService.getRoomContext(roomUuid)
    if (ctx != null) {
      // setEnableDraw is called directly with no callback, and success with consequence(0) is
      // reported right after it returns.
      ctx.whiteboardController.setEnableDraw(enable)
      result.success(consequence(0))
    } else {
      result.success(roomContextNotFound)
    }
  }
}
