/*
 * Room creation, join and preview options; the join and preview classes declare no fields.
 */
package com.netease.yunxin.kit.roomkit.api.service

/**
 * The room's resources, made when the room is created.
 */
data class NECreateRoomOptions(
  val enableRecord: Boolean,
  val enableLive: Boolean,
  val enableRtc: Boolean,
  val enableChatroom: Boolean,
  val enableWhiteboard: Boolean,
)

class NEJoinRoomOptions

class NEPreviewRoomParams

class NEPreviewRoomOptions
