/*
 * Builds the native whiteboard view that Flutter embeds and attaches it as the canvas of the
 * room's whiteboard controller. The creation arguments must hold a "roomUuid" string, and the same
 * map is handed to the platform view, which reads the uuid again when it is disposed.
 */
package com.netease.yunxin.flutter.plugins.roomkit.whiteboard

import android.content.Context

import com.netease.yunxin.kit.roomkit.api.NERoomKit
import com.netease.yunxin.kit.roomkit.api.service.NERoomService

import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class WhiteboardViewFactory : PlatformViewFactory(StandardMessageCodec.INSTANCE) {

    override fun create(
        context: Context?,
        viewId: Int,
        args: Any?
    ): PlatformView {
        // Flutter may pass a null context, and error() throws IllegalStateException, so creation
        // fails rather than building a view without one.
        if (context == null) {
            error("Unable to create WhiteboardView without context")
        }

        // The cast is unchecked; if args is null the safe call gives null, and casting that to a
        // non-null String on the next line throws, so "roomUuid" is required.
        val creationParams = args as Map<String?, Any?>?
        val roomUuid = creationParams?.get("roomUuid") as String
        val whiteboardViewPlatform = WhiteboardViewPlatform(context, viewId, creationParams)

        // If no room context exists for the uuid, or it has no whiteboard controller, the safe
        // calls skip setup and the view is still returned, unattached.
        NERoomKit.instance
            .getService(NERoomService::class.java)
            .getRoomContext(roomUuid)?.whiteboardController?.setupWhiteboardCanvas(
                whiteboardViewPlatform.view
            )
        return whiteboardViewPlatform
    }
}
