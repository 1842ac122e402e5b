/*
 * Handles the Dart side's SDK setup calls. On attach it keeps the application context and
 * registers itself for the kit API. initialize then builds NERoomKitOptions from the request and
 * starts the SDK, and sdkVersions copies the SDK's version values into a Pigeon object.
 */
package com.netease.yunxin.flutter.plugins.roomkit

import android.content.Context

import com.netease.yunxin.flutter.plugins.roomkit.pigeon.Pigeon
import com.netease.yunxin.kit.roomkit.api.NERoomKit
import com.netease.yunxin.kit.roomkit.api.NERoomKitOptions
import com.netease.yunxin.kit.roomkit.api.model.NEServerConfig

import io.flutter.embedding.engine.plugins.FlutterPlugin

class RoomKitPlatform : Pigeon.RoomKitApi, IPlatform {
  /**
   * Set only in onAttachedToEngine; an initialize call arriving before attach would throw because
   * this property is still uninitialized.
   */
  private lateinit var applicationContext: Context

  override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    applicationContext = binding.applicationContext
    Pigeon.RoomKitApi.setup(binding.binaryMessenger, this)
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    Pigeon.RoomKitApi.setup(binding.binaryMessenger, null)
  }

  override fun initialize(
    options: Pigeon.InitializeRequest,
    result: Pigeon.Result<Pigeon.SimpleResponse>
  ) {
    // Null extras become an empty map, and the reply goes through the simple callback.
    NERoomKit.instance
      .initialize(
        applicationContext,
        NERoomKitOptions(
          appKey = options.appKey,
          useAssetServerConfig = options.useAssetServerConfig,
          serverConfig = NEServerConfig.Factory.fromJson(options.serverConfigJson),
          extras = options.extras ?: emptyMap(),
          reuseIM = options.reuseIM
        ),
        result.simpleCallback()
      )
  }

  override fun sdkVersions(): Pigeon.SDKVersions = with(NERoomKit.instance.sdkVersions) {
    Pigeon.SDKVersions.Builder()
      .setImVersion(imVersion)
      .setRtcVersion(rtcVersion)
      .setWhiteboardVersion(whiteboardVersion)
      .setRoomKitVersion(roomKitVersion)
      .build()
  }
}
