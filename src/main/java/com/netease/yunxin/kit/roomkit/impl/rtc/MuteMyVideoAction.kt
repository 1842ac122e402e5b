/*
 * Callable action that mutes local video by delegating to the controller.
 */
package com.netease.yunxin.kit.roomkit.impl.rtc

internal class MuteMyVideoAction(private val controller: RtcControllerImpl) : () -> Unit {
    override fun invoke() {
        controller.disableLocalVideo()
    }
}
