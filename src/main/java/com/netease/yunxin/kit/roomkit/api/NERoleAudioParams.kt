/*
 * Audio profile and scenario names for a role, both nullable.
 */
package com.netease.yunxin.kit.roomkit.api

data class NERoleAudioParams(
  val profile: String?,
  val scenario: String?,
)
