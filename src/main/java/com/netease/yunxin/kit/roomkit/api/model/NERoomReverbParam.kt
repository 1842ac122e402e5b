/*
 * Mutable reverb settings; each is a Float that starts at zero.
 */
package com.netease.yunxin.kit.roomkit.api.model

class NERoomReverbParam {
  var wetGain = 0f
  var dryGain = 0f
  var damping = 0f
  var decayTime = 0f
  var preDelay = 0f
  var roomSize = 0f
}
