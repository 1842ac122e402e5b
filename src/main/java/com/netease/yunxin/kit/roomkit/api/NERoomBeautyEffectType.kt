/*
 * The beauty effect kinds, from whitening to big eyes.
 */
package com.netease.yunxin.kit.roomkit.api

/**
 * Beauty effects, in the order of the engine's effect types.
 */
enum class NERoomBeautyEffectType {
  WHITEN,
  SMOOTH,
  FACE_RUDDY,
  THIN_FACE,
  BIG_EYE,
}
