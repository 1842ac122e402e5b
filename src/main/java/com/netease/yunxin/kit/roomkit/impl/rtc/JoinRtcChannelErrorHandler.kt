/*
 * Failure handler for joining the RTC channel: it logs the error code and message, then passes
 * both unchanged to the optional caller callback, if one was given.
 */
package com.netease.yunxin.kit.roomkit.impl.rtc

import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.impl.CallbackExt.onResult
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog

internal class JoinRtcChannelErrorHandler(private val callback: NECallback<in Unit>?) :
    (Int, String?) -> Unit {
    override fun invoke(code: Int, msg: String?) {
        RoomLog.e("RtcControllerImpl", "joinRtcChannel failed, code:$code,msg:$msg")
        callback?.onResult(code, msg)
    }
}
