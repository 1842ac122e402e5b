/*
 * Holds one named room property value with an optional time, which equality, hashing and the short
 * "PH(name, value)" text all leave out.
 */
package com.netease.yunxin.kit.roomkit.impl.model

import java.util.Objects

data class NERoomPropertyHolder(
  val name: String,
  val value: String,
  val time: Long? = 0
) {
  /**
   * Two holders with the same name and value are equal even when their times differ, which matches
   * hashCode.
   */
  override fun equals(other: Any?): Boolean {
    if (other !is NERoomPropertyHolder) {
      return false
    }
    return this.name == other.name && value == other.value
  }

  override fun hashCode(): Int {
    return Objects.hash(name, value)
  }

  override fun toString(): String {
    return "PH($name, $value)"
  }
}
