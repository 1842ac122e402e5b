/*
 * Receive-side statistics per remote user. Audio and video stats each hold one entry per stream
 * layer, and the network quality info gives uplink and downlink status.
 */
package com.netease.yunxin.kit.roomkit.api.model

data class NERoomRtcAudioLayerRecvStats(
  val streamType: NERoomRtcAudioStreamType,
  val kbps: Int,
  val lossRate: Int,
  val volume: Int,
  val totalFrozenTime: Long,
  val frozenRate: Int,
)

data class NERoomRtcAudioRecvStats(val userUuid: String, val layers: List<NERoomRtcAudioLayerRecvStats>)

/**
 * layerType is a plain Int here, while audio layers name their stream with
 * NERoomRtcAudioStreamType.
 */
data class NERoomRtcVideoLayerRecvStats(
  val layerType: Int,
  val width: Int,
  val height: Int,
  val receivedBitrate: Int,
  val receivedFrameRate: Int,
  val packetLossRate: Int,
  val decoderOutputFrameRate: Int,
  val rendererOutputFrameRate: Int,
  val totalFrozenTime: Long,
  val frozenRate: Int,
  val decoderName: String?,
)

data class NERoomRtcVideoRecvStats(val userUuid: String, val layers: List<NERoomRtcVideoLayerRecvStats>)

data class NERoomRtcNetworkQualityInfo(val userUuid: String, val upStatus: Int, val downStatus: Int)
