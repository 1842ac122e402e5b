/*
 * Server addresses for each part of the room kit, grouped by service, with parsing from JSON.
 */
package com.netease.yunxin.kit.roomkit.api.model

import com.google.gson.Gson

/**
 * Where the room kit's servers are, as the JSON that initialize takes (or the asset file holds):
 * {"roomKitServerConfig": {"roomServer": url}, "imServerConfig": {...}, "rtcServerConfig": {...},
 * "whiteboardServerConfig": {"webViewUrl": url}}.
 */
data class NEServerConfig(
  val roomKitServerConfig: NERoomKitServerConfig? = null,
  val imServerConfig: NEIMServerConfig? = null,
  val rtcServerConfig: NERtcServerConfig? = null,
  val whiteboardServerConfig: NEWhiteboardServerConfig? = null,
) {
  /**
   * Named Factory, so Java reaches it as NEServerConfig.Factory.fromJson.
   */
  companion object Factory {
    /**
     * Null for null, empty or malformed JSON.
     */
    fun fromJson(json: String?): NEServerConfig? =
      json?.let { runCatching { Gson().fromJson(it, NEServerConfig::class.java) }.getOrNull() }
  }
}

data class NERoomKitServerConfig(val roomServer: String? = null)

/**
 * The whiteboard controller loads this as the base of its page URL and falls back to about:blank
 * when it is null.
 */
data class NEWhiteboardServerConfig(val webViewUrl: String? = null)
