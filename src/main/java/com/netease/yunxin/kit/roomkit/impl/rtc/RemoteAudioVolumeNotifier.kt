/*
 * Delivers remote audio volume data to a room listener, passing the captured per-member list and
 * total volume through unchanged; it computes nothing itself.
 */
package com.netease.yunxin.kit.roomkit.impl.rtc

import com.netease.yunxin.kit.roomkit.api.NERoomListener
import com.netease.yunxin.kit.roomkit.api.model.NEMemberVolumeInfo

internal class RemoteAudioVolumeNotifier(
    private val memberVolumeInfoList: List<NEMemberVolumeInfo>,
    private val totalVolume: Int
) : (NERoomListener) -> Unit {
    override fun invoke(listener: NERoomListener) {
        listener.onRtcAudioVolumeIndication(
            memberVolumeInfoList,
            totalVolume
        )
    }
}
