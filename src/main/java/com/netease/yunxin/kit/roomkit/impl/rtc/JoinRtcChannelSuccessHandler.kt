/*
 * Runs once an RTC token is available: it turns off local audio and video, then joins the channel
 * with the token, the room uuid and the RTC uid, and reports any immediate nonzero result.
 */
package com.netease.yunxin.kit.roomkit.impl.rtc

import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.impl.CallbackExt.onResult
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog

internal class JoinRtcChannelSuccessHandler(
    private val controller: RtcControllerImpl,
    private val callback: NECallback<in Unit>?
) : (String) -> Unit {
    override fun invoke(rtcToken: String) {
        controller.disableLocalAudio()
        controller.disableLocalVideo()
        // rtcUid must be set before this runs, because the !! throws on null.
        val result: Int = controller.rtcRepository.joinChannel(
            rtcToken,
            controller.roomUuid,
            controller.rtcUid!!.toLong()
        )
        if (result == 0) {
            RoomLog.i("RtcControllerImpl", "joinRtcChannel success")
            // On success the callback is not answered here; the controller keeps it.
            controller.joinRtcChannelCallback = callback
        } else {
            RoomLog.e("RtcControllerImpl", "joinRtcChannel failed,result=$result")
            callback?.onResult(result, "joinRtcChannel failed,code:$result")
        }
    }
}
