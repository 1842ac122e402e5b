/*
 * Leaves the RTC channel: it first clears the local member's audio, video and screen-share flags,
 * then asks the repository to leave, and only logs the result code.
 */
package com.netease.yunxin.kit.roomkit.impl.rtc

import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog

internal class LeaveRtcChannelAction(private val controller: RtcControllerImpl) : () -> Unit {
    override fun invoke() {
        controller.roomData.localMember.isAudioOn = false
        controller.roomData.localMember.isVideoOn = false
        controller.roomData.localMember.isSharingScreen = false
        val leaveErr = controller.rtcRepository.leaveChannel()
        RoomLog.i("RtcControllerImpl", "leaveRtcChannel: result=$leaveErr")
    }
}
