package com.netease.yunxin.kit.roomkit.api.view

import android.content.Context
import android.webkit.WebView

/**
 * Shows the room's whiteboard page.
 */
class NEWhiteboardView(context: Context) : WebView(context)
