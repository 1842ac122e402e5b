/*
 * Pairs a preview RTC controller with listeners told whether the virtual background was enabled,
 * together with an Int reason code.
 */
package com.netease.yunxin.kit.roomkit.api

/**
 * Camera preview before joining a room.
 */
interface NEPreviewRoomContext {
  val previewController: NEPreviewRoomRtcController

  fun addPreviewRoomListener(listener: NEPreviewRoomListener)

  fun removePreviewRoomListener(listener: NEPreviewRoomListener)
}

interface NEPreviewRoomListener {
  fun onRtcVirtualBackgroundSourceEnabled(enabled: Boolean, reason: Int)
}
