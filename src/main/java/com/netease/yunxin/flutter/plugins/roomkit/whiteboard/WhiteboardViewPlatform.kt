/*
 * Wraps an NEWhiteboardView as a Flutter platform view and detaches it from the room's whiteboard
 * controller when Flutter disposes it. The room uuid is kept from the creation map so dispose can
 * look the room context up again.
 */
package com.netease.yunxin.flutter.plugins.roomkit.whiteboard

import android.content.Context

import com.netease.yunxin.kit.roomkit.api.NERoomKit
import com.netease.yunxin.kit.roomkit.api.service.NERoomService
import com.netease.yunxin.kit.roomkit.api.view.NEWhiteboardView

import io.flutter.plugin.platform.PlatformView

class WhiteboardViewPlatform(
    context: Context,
    id: Int,
    creationParams: Map<String?, Any?>?
) : PlatformView {
    private var whiteboardView = NEWhiteboardView(context)
    /**
     * Construction throws if the key is missing or null.
     */
    private var roomUuid = creationParams?.get("roomUuid") as String

    override fun getView(): NEWhiteboardView = whiteboardView

    override fun dispose() {
        // The lookup runs at dispose time, so if the room context is already gone the reset is
        // skipped without error.
        NERoomKit.instance
            .getService(NERoomService::class.java)
            .getRoomContext(roomUuid)?.whiteboardController?.resetWhiteboardCanvas(
                whiteboardView
            )
    }
}
