/*
 * Failure handler for leaving the RTC channel; it only logs the code and message and answers no
 * caller.
 */
package com.netease.yunxin.kit.roomkit.impl.rtc

import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog

internal object LeaveRtcChannelErrorHandler : (Int, String?) -> Unit {
    override fun invoke(code: Int, msg: String?) {
        RoomLog.e("RtcControllerImpl", "leaveRtcChannel failed code:$code,msg:$msg")
    }
}
