/*
 * Holds the renderer for a video stream in a nullable field.
 */
package com.netease.yunxin.kit.roomkit.api.view

import android.content.Context
import android.widget.FrameLayout
import com.netease.lava.api.IVideoRender

/**
 * A view that shows a video stream through its renderer.
 */
open class NERoomVideoView(context: Context) : FrameLayout(context) {
  /**
   * Null until something assigns it; this class never does.
   */
  var rtcVideoView: IVideoRender? = null
}
