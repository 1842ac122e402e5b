/*
 * Given an RTC token, starts relaying media for the room and reports the outcome to the optional
 * callback. A relay configuration is built from the token, room uuid and RTC uid, and a zero
 * result means success. Only the result code 30110 triggers a second attempt through
 * updateChannelMediaRelay, with a freshly built configuration from the same inputs; that result
 * then decides success or failure. Any other nonzero code is reported directly.
 */
package com.netease.yunxin.kit.roomkit.impl.rtc

import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.impl.CallbackExt.onResult
import com.netease.yunxin.kit.roomkit.impl.CallbackExt.successWith
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog

internal class StartChannelMediaRelayHandler(
    private val controller: RtcControllerImpl,
    private val callback: NECallback<in Unit>?
) : (String) -> Unit {
    override fun invoke(rtcToken: String) {
        // rtcUid must be non-null by now; the !! throws otherwise, before any callback is
        // answered.
        val result = controller.rtcRepository.startChannelMediaRelay(
            controller.channelMediaRelayConfiguration(
                rtcToken,
                controller.roomUuid,
                controller.rtcUid!!.toLong()
            )
        )
        if (result == 0) {
            RoomLog.i("RtcControllerImpl", "startChannelMediaRelay success")
            callback?.successWith(Unit)
        } else {
            // on 30110, fall back to updating the existing relay
            if (result == 30110) {
                RoomLog.i("RtcControllerImpl", "startChannelMediaRelay failed now go to updateChannelMediaRelay")
                val updateResult = controller.rtcRepository.updateChannelMediaRelay(
                    controller.channelMediaRelayConfiguration(
                        rtcToken,
                        controller.roomUuid,
                        controller.rtcUid!!.toLong()
                    )
                )
                if (updateResult == 0) {
                    RoomLog.i("RtcControllerImpl", "updateChannelMediaRelay success")
                    callback?.successWith(Unit)
                } else {
                    RoomLog.e("RtcControllerImpl", "updateChannelMediaRelay failed,result=$updateResult")
                    // The reported code is the update's, not 30110: if start returns 30110 and
                    // update returns 5, the callback gets 5.
                    callback?.onResult(
                        updateResult,
                        "startChannelMediaRelay and updateChannelMediaRelay failed,code:$updateResult"
                    )
                }
            } else {
                RoomLog.e("RtcControllerImpl", "startChannelMediaRelay failed,result=$result")
                callback?.onResult(result, "startChannelMediaRelay failed,code:$result")
            }
        }
    }
}
