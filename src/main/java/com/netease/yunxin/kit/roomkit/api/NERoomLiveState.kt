/*
 * Live stream states, each with its numeric value, 0 meaning invalid.
 */
package com.netease.yunxin.kit.roomkit.api

enum class NERoomLiveState(val value: Int) {
  INVALID(0),
  STARTED(1),
  PAUSED(2),
  STOPPED(3),
}
