/*
 * Entry point that fans Flutter engine events out to every platform handler in its list and sends
 * activity events to one shared launcher. Engine attach and detach walk the list in declaration
 * order. The launcher is the same instance given to RoomRtcControllerPlatform, so activity binding
 * done here reaches that handler.
 */
package com.netease.yunxin.flutter.plugins.roomkit

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding

class RoomKitPlugin : FlutterPlugin, ActivityAware {
  private val activityResultLauncher = ActivityResultLauncher()
  private val platforms: List<IPlatform> = listOf(
    RoomKitPlatform(),
    AuthServicePlatform(),
    RoomServicePlatform(),
    RoomContextPlatform(),
    RoomChatControllerPlatform(),
    RoomRtcControllerPlatform(activityResultLauncher),
    PreviewRoomRtcControllerPlatform(),
    RoomWhiteboardControllerPlatform(),
    RoomRtcRenderPlatform(),
    RoomLiveControllerPlatform(),
    MessageServicePlatform(),
  )

  override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    platforms.forEach { it.onAttachedToEngine(binding) }
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    platforms.forEach { it.onDetachedFromEngine(binding) }
  }

  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    activityResultLauncher.onAttachedToActivity(binding)
  }

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    // A config-change reattach is handled like a fresh attach, and a config-change detach like a
    // full detach.
    activityResultLauncher.onAttachedToActivity(binding)
  }

  override fun onDetachedFromActivityForConfigChanges() {
    activityResultLauncher.onDetachedFromActivity()
  }

  override fun onDetachedFromActivity() {
    activityResultLauncher.onDetachedFromActivity()
  }
}
