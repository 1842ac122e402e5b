/*
 * Forwards the preview room's virtual background result to Dart as an
 * RtcVirtualBackgroundSourceEvent; with a null sink the event is dropped.
 */
package com.netease.yunxin.flutter.plugins.roomkit

import com.netease.yunxin.flutter.plugins.roomkit.pigeon.Pigeon
import com.netease.yunxin.kit.roomkit.api.NEPreviewRoomListener

class PreviewRoomListenerPlatform(private val eventSink: Pigeon.PreviewRoomEventSink?) :
    NEPreviewRoomListener {

    /**
     * One no-op reply shared by every send, so Dart's acknowledgements are ignored.
     */
    private val reply = Pigeon.PreviewRoomEventSink.Reply<Void> { }

    override fun onRtcVirtualBackgroundSourceEnabled(enabled: Boolean, reason: Int) {
        // The room uuid is always the literal "-"; reason is widened from Int to Long.
        eventSink?.onRtcVirtualBackgroundSourceEnabled(
            Pigeon.RtcVirtualBackgroundSourceEvent.Builder().setRoomUuid("-").setEnabled(enabled)
                .setReason(reason.toLong())
                .build(), reply
        )
    }


}
