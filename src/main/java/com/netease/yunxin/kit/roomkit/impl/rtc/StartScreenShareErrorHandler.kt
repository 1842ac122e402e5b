/*
 * Failure handler for adding the video sub stream: it logs the error and passes the code to the
 * callback with a message that embeds both the code and the original message.
 */
package com.netease.yunxin.kit.roomkit.impl.rtc

import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.impl.CallbackExt.onResult
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog

internal class StartScreenShareErrorHandler(private val callback: NECallback<in Unit>?) :
    (Int, String?) -> Unit {
    override fun invoke(code: Int, msg: String?) {
        RoomLog.e("RtcControllerImpl", "add video sub stream error: code=$code, msg=$msg")
        callback?.onResult(code, "add video sub stream error: code=$code, msg=$msg")
    }
}
