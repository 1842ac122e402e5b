package com.netease.yunxin.kit.roomkit.api.service

/** 会议创建参数 */
data class NECreateRoomParams(
  /** 会议唯一标识 */
  val roomUuid: String,
  /** 会议名称 */
  val roomName: String,
  /** 使用的会议模板 */
  val templateId: Int,
  /** 会议密码,可为`null` */
  val password: String? =  null,
  /** 麦位初始化参数。 */
  val seatInitParams: NESeatInitParams? = null,
  /** 创建会议时传入的初始属性 */
  val initialProperties: Map<String, String> = emptyMap()
)
