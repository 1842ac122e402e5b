/*
 * Per-room hooks around the RTC engine's life, plus a wrapper that exposes the engine and its
 * callback list. Every hook defaults to doing nothing, so a listener overrides only the moments it
 * needs, each told the roomUuid.
 */
package com.netease.yunxin.kit.roomkit.api

import com.netease.lava.nertc.sdk.NERtcCallbackEx
import com.netease.lava.nertc.sdk.NERtcEx

/**
 * Lets the host reach the RTC engine around its initialization and release.
 */
interface NEGlobalEventListener {
  fun beforeRtcEngineInitialize(roomUuid: String, rtcWrapper: NERtcWrapper) {}

  fun afterRtcEngineInitialize(roomUuid: String, rtcWrapper: NERtcWrapper) {}

  fun beforeRtcEngineRelease(roomUuid: String, rtcWrapper: NERtcWrapper) {}
}

interface NERtcWrapper {
  val rtcEngine: NERtcEx

  fun addRtcCallback(callback: NERtcCallbackEx)

  fun removeRtcCallback(callback: NERtcCallbackEx)
}
