/*
 * Forwards a received SEI message to a room listener after mapping the sender's numeric RTC uid,
 * as a string key, to a member's user uuid.
 */
package com.netease.yunxin.kit.roomkit.impl.rtc

import com.netease.yunxin.kit.roomkit.api.NERoomListener

internal class RecvSeiMsgNotifier(
    private val controller: RtcControllerImpl,
    private val rtcUid: Long,
    private val seiMessage: String
) : (NERoomListener) -> Unit {
    override fun invoke(listener: NERoomListener) {
        val userUuid =
            controller.roomData.rtcId2members[rtcUid.toString()]?.userUuid
        // If no member matches that uid, the listener is not called.
        userUuid?.let {
            listener.onRtcRecvSEIMsg(it, seiMessage)
        }
    }
}
