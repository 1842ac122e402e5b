/*
 * Remembers which operator last switched a state on and which last switched it off, and hands out
 * each one only once.
 */
package com.netease.yunxin.kit.roomkit.impl.model

internal class OperatorRecord {
  private var onStateOperator: String? = null
  private var offStateOperator: String? = null

  fun set(state: Boolean, operator: String?) {
    if (state) {
      onStateOperator = operator
    } else {
      offStateOperator = operator
    }
  }

  /**
   * Reading clears the stored slot, so a second get for the same state returns null until set is
   * called again.
   */
  operator fun get(state: Boolean): String? {
    return if (state) {
      val tempOperator = onStateOperator
      onStateOperator = null
      tempOperator
    } else {
      val tempOperator = offStateOperator
      offStateOperator = null
      tempOperator
    }
  }
}
