/*
 * Room event that carries a sequence number and a stream update detail read from the JSON "data"
 * field.
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.google.gson.annotations.SerializedName

data class MemberStreamUpdateEvent(
  override val sequence: Int,
  override val roomUuid: String,
  override val cmd: Int,
  @SerializedName("data")
  val detail: StreamUpdateDetail,
) : SequenceRoomEvent
