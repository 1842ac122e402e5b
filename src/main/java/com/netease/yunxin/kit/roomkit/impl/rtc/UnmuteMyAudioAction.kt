/*
 * Callable action that unmutes local audio by delegating to the controller.
 */
package com.netease.yunxin.kit.roomkit.impl.rtc

internal class UnmuteMyAudioAction(private val controller: RtcControllerImpl) : () -> Unit {
    override fun invoke() {
        controller.enableLocalAudio()
    }
}
