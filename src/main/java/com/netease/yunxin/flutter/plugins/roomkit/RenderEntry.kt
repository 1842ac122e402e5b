/*
 * Pairs a Flutter video renderer with its room uuid, compared by value.
 */
package com.netease.yunxin.flutter.plugins.roomkit

import com.netease.yunxin.flutter.plugins.roomkit.rtc.FlutterVideoRenderer

data class RenderEntry(
    val roomUuid: String,
    val render: FlutterVideoRenderer
)
