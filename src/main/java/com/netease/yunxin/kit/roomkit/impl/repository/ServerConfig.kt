/*
 * Picks the server base URL, and reads the device id and the app's package and label from the room
 * kit and the Android context.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.api.NERoomKit
import com.netease.yunxin.kit.roomkit.impl.ContextRegistry

data class ServerConfig(val appKey: String, val serverUrl: String) {
  companion object {
    private const val DEFAULT_SERVER_URL = "http://localhost/"

    /**
     * The room server at serverUrl, with the trailing "/" a base URL needs; the default when none is
     * given.
     */
    fun selectServer(appKey: String, serverUrl: String?): ServerConfig =
      ServerConfig(appKey, serverUrl?.let { if (it.endsWith("/")) it else "$it/" } ?: DEFAULT_SERVER_URL)
  }
}

/**
 * Read from NERoomKit.instance on every access, never cached.
 */
object DeviceId {
  val value: String
    get() = NERoomKit.instance.deviceId
}

fun getAppId(): String? = ContextRegistry.context.packageName

fun getDeviceId(): String? = DeviceId.value

/**
 * loadLabel returns the app's label, falling back to the package name when the app has none.
 */
fun getAppName(): String? = ContextRegistry.context.applicationInfo.loadLabel(ContextRegistry.context.packageManager).toString()
