/*
 * Holds the controller and enables its local video each time it is invoked.
 */
package com.netease.yunxin.kit.roomkit.impl.rtc

/**
 * Lets the step that enables local video be passed as a plain () -> Unit callback.
 */
internal class UnmuteMyVideoAction(
    private val rtcController: RtcControllerImpl,
) : () -> Unit {

    override fun invoke() {
        rtcController.enableLocalVideo()
    }
}
