/*
 * Mutable audio frame format request; all three fields start at zero.
 */
package com.netease.yunxin.kit.roomkit.api.model

class NERoomRtcAudioFrameRequestFormat {
  var channels = 0
  var sampleRate = 0
  var opMode = 0
}
