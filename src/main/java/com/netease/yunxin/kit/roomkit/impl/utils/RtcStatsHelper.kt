/*
 * Connects the RTC engine's statistics callbacks to room-level NERoomRtcStatsListener subscribers.
 * Adding the first listener installs one NERtcStatsObserver on this room's RTCRepository. Removing
 * the last listener, or calling stopListeningRtcStatsEvent directly, clears every listener and
 * detaches the observer. Overall and local stats are passed to listeners through action objects.
 * Remote audio, video and network-quality arrays are first turned into room models, with each RTC
 * uid mapped to a member userUuid through roomData.rtcId2members.
 */
package com.netease.yunxin.kit.roomkit.impl.utils

import com.netease.lava.nertc.sdk.audio.NERtcAudioStreamType
import com.netease.lava.nertc.sdk.stats.NERtcAudioRecvStats
import com.netease.lava.nertc.sdk.stats.NERtcAudioSendStats
import com.netease.lava.nertc.sdk.stats.NERtcNetworkQualityInfo
import com.netease.lava.nertc.sdk.stats.NERtcStats
import com.netease.lava.nertc.sdk.stats.NERtcStatsObserver
import com.netease.lava.nertc.sdk.stats.NERtcVideoRecvStats
import com.netease.lava.nertc.sdk.stats.NERtcVideoSendStats
import com.netease.yunxin.kit.common.utils.ListenerRegistry
import com.netease.yunxin.kit.roomkit.api.NERoomRtcStatsListener
import com.netease.yunxin.kit.roomkit.api.model.NERoomRtcAudioLayerRecvStats
import com.netease.yunxin.kit.roomkit.api.model.NERoomRtcAudioRecvStats
import com.netease.yunxin.kit.roomkit.api.model.NERoomRtcAudioStreamType
import com.netease.yunxin.kit.roomkit.api.model.NERoomRtcNetworkQualityInfo
import com.netease.yunxin.kit.roomkit.api.model.NERoomRtcVideoLayerRecvStats
import com.netease.yunxin.kit.roomkit.api.model.NERoomRtcVideoRecvStats
import com.netease.yunxin.kit.roomkit.impl.model.RoomData
import com.netease.yunxin.kit.roomkit.impl.rtc.RTCRepository

internal class RtcStatsHelper(private val roomData: RoomData) {
  private val statsListenerRegistry = ListenerRegistry<NERoomRtcStatsListener>()
  /**
   * True while the observer is installed, so it is not installed twice. stopListeningRtcStatsEvent
   * resets it, and the next add installs the observer again.
   */
  private var alreadyListeningRtcStats = false

  /**
   * Lazy, so the repository is looked up by roomUuid only when listening first starts.
   */
  private val rtcRepo: RTCRepository by lazy {
    RTCRepository.getInstance(roomData.roomUuid)
  }

  fun addRtcStatsListener(listener: NERoomRtcStatsListener) {
    statsListenerRegistry.addListener(listener)
    // Only the first subscription installs the observer. Later subscriptions just join the
    // registry.
    if (!alreadyListeningRtcStats) {
      startListeningRtcStatsEvent()
      alreadyListeningRtcStats = true
    }
  }

  fun removeRtcStatsListener(listener: NERoomRtcStatsListener) {
    statsListenerRegistry.removeListener(listener)
    // When the last listener leaves, the observer is detached and the flag is reset.
    if (statsListenerRegistry.size == 0) {
      stopListeningRtcStatsEvent()
    }
  }

  private fun startListeningRtcStatsEvent() {
    RoomLog.i(TAG, "startListeningRtcStatsEvent")
    // This observer is the single sink for engine stats. Each callback fans out to every
    // registered listener.
    rtcRepo.setStatsObserver(object : NERtcStatsObserver {
      override fun onRtcStats(stats: NERtcStats) {
        statsListenerRegistry.notifyListeners(OnRtcStatsAction(stats))
      }

      override fun onLocalAudioStats(stats: NERtcAudioSendStats) {
        statsListenerRegistry.notifyListeners(OnLocalAudioStatsAction(stats))
      }

      override fun onRemoteAudioStats(stats: Array<NERtcAudioRecvStats>?) {
        statsListenerRegistry.notifyListeners { listener ->
          if (stats.isNullOrEmpty()) {
            return@notifyListeners
          }
          // "+=" on an array creates a new, longer array each time, giving one entry per remote
          // user in callback order.
          var audioRecvStats = emptyArray<NERoomRtcAudioRecvStats>()
          stats.forEach {
            var audioLayerStats = mutableListOf<NERoomRtcAudioLayerRecvStats>()
            it.layers.forEach {
              val layer = NERoomRtcAudioLayerRecvStats(
                if (it.streamType == NERtcAudioStreamType.kNERtcAudioStreamTypeMain) {
                  NERoomRtcAudioStreamType.NERtcAudioStreamTypeMain
                } else NERoomRtcAudioStreamType.NERtcAudioStreamTypeSub,
                it.kbps,
                it.lossRate,
                it.volume,
                it.totalFrozenTime,
                it.frozenRate
              )
              audioLayerStats.add(layer)
            }
            audioRecvStats += NERoomRtcAudioRecvStats(
              roomData.rtcId2members[it.uid.toString()]?.userUuid ?: "",
              audioLayerStats
            )
          }
          listener.onRemoteAudioStats(audioRecvStats)
        }
      }

      override fun onLocalVideoStats(stats: NERtcVideoSendStats) {
        statsListenerRegistry.notifyListeners(OnLocalVideoStatsAction(stats))
      }

      override fun onRemoteVideoStats(stats: Array<NERtcVideoRecvStats>?) {
        statsListenerRegistry.notifyListeners { listener ->
          if (stats.isNullOrEmpty()) {
            return@notifyListeners
          }

          var videoRecvStats = emptyArray<NERoomRtcVideoRecvStats>()
          stats.forEach {
            var layerStats = mutableListOf<NERoomRtcVideoLayerRecvStats>()
            it.layers.forEach {
              // Fields are copied one for one, except fps, which becomes receivedFrameRate.
              val layer = NERoomRtcVideoLayerRecvStats(
                layerType = it.layerType,
                width = it.width,
                height = it.height,
                receivedBitrate = it.receivedBitrate,
                receivedFrameRate = it.fps,
                packetLossRate = it.packetLossRate,
                decoderOutputFrameRate = it.decoderOutputFrameRate,
                rendererOutputFrameRate = it.rendererOutputFrameRate,
                totalFrozenTime = it.totalFrozenTime,
                frozenRate = it.frozenRate,
                decoderName = it.decoderName
              )
              layerStats.add(layer)
            }
            videoRecvStats += NERoomRtcVideoRecvStats(
              roomData.rtcId2members[it.uid.toString()]?.userUuid ?: "",
              layerStats
            )
          }
          listener.onRemoteVideoStats(videoRecvStats)
        }
      }

      override fun onNetworkQuality(infos: Array<out NERtcNetworkQualityInfo>?) {
        statsListenerRegistry.notifyListeners { listener ->
          if (infos.isNullOrEmpty()) {
            return@notifyListeners
          }
          var quality = emptyArray<NERoomRtcNetworkQualityInfo>()
          infos.forEach {
            // Looked up by userId rather than uid. Up and down status are passed through
            // unchanged.
            quality += NERoomRtcNetworkQualityInfo(
              roomData.rtcId2members[it.userId.toString()]?.userUuid ?: "",
              it.upStatus,
              it.downStatus
            )
          }
          listener.onNetworkQuality(quality)
        }
      }
    })
  }

  /**
   * Also called directly, not only when the last listener leaves. It removes every listener, so
   * subscribers must add themselves again to receive stats.
   */
  fun stopListeningRtcStatsEvent() {
    RoomLog.i(TAG, "stopListeningRtcStatsEvent")
    statsListenerRegistry.clear()
    // Passing null detaches the observer, so the engine's stats stop reaching this helper.
    rtcRepo.setStatsObserver(null)
    alreadyListeningRtcStats = false
  }

  companion object {
    private const val TAG = "RtcStatsHelper"
  }
}
