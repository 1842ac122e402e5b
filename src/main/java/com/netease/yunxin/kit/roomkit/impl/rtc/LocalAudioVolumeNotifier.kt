/*
 * Builds a room-listener notification for the local member's audio volume: a one-entry list keyed
 * by the local member's uuid, with the same volume also passed as the total.
 */
package com.netease.yunxin.kit.roomkit.impl.rtc

import com.netease.yunxin.kit.roomkit.api.NERoomListener
import com.netease.yunxin.kit.roomkit.api.model.NEMemberVolumeInfo

internal class LocalAudioVolumeNotifier(
    private val controller: RtcControllerImpl,
    private val volume: Int
) : (NERoomListener) -> Unit {
    override fun invoke(listener: NERoomListener) {
        listener.onRtcAudioVolumeIndication(
            listOf(NEMemberVolumeInfo(controller.roomData.localMember.uuid, volume)),
            volume
        )
    }
}
