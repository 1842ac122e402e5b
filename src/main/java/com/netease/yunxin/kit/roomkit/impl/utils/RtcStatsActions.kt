/*
 * Each class captures one stats object and, when invoked with a listener, forwards it to the
 * matching NERoomRtcStatsListener callback. This lets one snapshot be handed to many listeners as
 * a plain function.
 */
package com.netease.yunxin.kit.roomkit.impl.utils

import com.netease.lava.nertc.sdk.stats.NERtcAudioSendStats
import com.netease.lava.nertc.sdk.stats.NERtcStats
import com.netease.lava.nertc.sdk.stats.NERtcVideoSendStats
import com.netease.yunxin.kit.roomkit.api.NERoomRtcStatsListener

/**
 * The same stats instance goes to every listener it is invoked with, not a copy.
 */
internal class OnRtcStatsAction(private val stats: NERtcStats) : (NERoomRtcStatsListener) -> Unit {
  override fun invoke(listener: NERoomRtcStatsListener) = listener.onRtcStats(stats)
}

internal class OnLocalAudioStatsAction(private val stats: NERtcAudioSendStats) : (NERoomRtcStatsListener) -> Unit {
  override fun invoke(listener: NERoomRtcStatsListener) = listener.onLocalAudioStats(stats)
}

internal class OnLocalVideoStatsAction(private val stats: NERtcVideoSendStats) : (NERoomRtcStatsListener) -> Unit {
  override fun invoke(listener: NERoomRtcStatsListener) = listener.onLocalVideoStats(stats)
}
