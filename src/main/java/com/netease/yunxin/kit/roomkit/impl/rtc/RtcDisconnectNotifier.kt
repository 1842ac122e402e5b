/*
 * Notifies a room listener of an RTC channel error, passing the stored disconnect reason code as
 * is.
 */
package com.netease.yunxin.kit.roomkit.impl.rtc

import com.netease.yunxin.kit.roomkit.api.NERoomListener

internal class RtcDisconnectNotifier(private val reason: Int) : (NERoomListener) -> Unit {
    override fun invoke(listener: NERoomListener) {
        listener.onRtcChannelError(reason)
    }
}
