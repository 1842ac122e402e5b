/*
 * Statistics callbacks of a joined room, all defaulting to no-ops so a listener overrides only the
 * ones it needs. Local stats and the overall NERtcStats arrive as the engine's own types, while
 * remote stats and network quality arrive as arrays of the kit's types, one entry per remote user.
 */
package com.netease.yunxin.kit.roomkit.api

import com.netease.lava.nertc.sdk.stats.NERtcAudioSendStats
import com.netease.lava.nertc.sdk.stats.NERtcStats
import com.netease.lava.nertc.sdk.stats.NERtcVideoSendStats
import com.netease.yunxin.kit.roomkit.api.model.NERoomRtcAudioRecvStats
import com.netease.yunxin.kit.roomkit.api.model.NERoomRtcNetworkQualityInfo
import com.netease.yunxin.kit.roomkit.api.model.NERoomRtcVideoRecvStats

/**
 * RTC statistics of a joined room; remote users are named by their userUuid, "" when unknown.
 */
interface NERoomRtcStatsListener {
  fun onRtcStats(stats: NERtcStats) {}

  fun onLocalAudioStats(stats: NERtcAudioSendStats) {}

  fun onLocalVideoStats(stats: NERtcVideoSendStats) {}

  fun onRemoteAudioStats(stats: Array<NERoomRtcAudioRecvStats>) {}

  fun onRemoteVideoStats(stats: Array<NERoomRtcVideoRecvStats>) {}

  fun onNetworkQuality(stats: Array<NERoomRtcNetworkQualityInfo>) {}
}
