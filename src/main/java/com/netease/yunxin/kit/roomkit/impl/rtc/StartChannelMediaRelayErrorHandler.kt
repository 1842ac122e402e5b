/*
 * Failure handler for starting media relay: it logs the code and message, then forwards them
 * unchanged to the optional callback, so the caller sees the original error.
 */
package com.netease.yunxin.kit.roomkit.impl.rtc

import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.impl.CallbackExt.onResult
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog

internal class StartChannelMediaRelayErrorHandler(private val callback: NECallback<in Unit>?) :
    (Int, String?) -> Unit {
    override fun invoke(code: Int, msg: String?) {
        RoomLog.e("RtcControllerImpl", "startChannelMediaRelay failed, code:$code,msg:$msg")
        callback?.onResult(code, msg)
    }
}
