/*
 * Virtual background choice: type, color, optional source and blur degree.
 */
package com.netease.yunxin.kit.roomkit.api.model

data class NERoomVirtualBackgroundSource(
  val backgroundSourceType: Int,
  val color: Int,
  val source: String?,
  val blurDegree: Int,
)
