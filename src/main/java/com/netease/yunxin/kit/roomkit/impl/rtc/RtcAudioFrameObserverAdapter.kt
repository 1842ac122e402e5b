package com.netease.yunxin.kit.roomkit.impl.rtc

import com.netease.lava.nertc.sdk.audio.NERtcAudioFrameObserver
import com.netease.yunxin.kit.roomkit.api.NERoomRtcAudioFrameObserver
import com.netease.yunxin.kit.roomkit.impl.model.RoomData

/**
 * Gives the room's audio-frame observer to the engine, with the room to name the engine's users.
 */
internal class RtcAudioFrameObserverAdapter(
  val observer: NERoomRtcAudioFrameObserver,
  val roomData: RoomData,
) : NERtcAudioFrameObserver
