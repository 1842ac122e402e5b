/*
 * Callable action that mutes local audio by delegating to the controller.
 */
package com.netease.yunxin.kit.roomkit.impl.rtc

internal class MuteMyAudioAction(private val controller: RtcControllerImpl) : () -> Unit {
    override fun invoke() {
        controller.disableLocalAudio()
    }
}
