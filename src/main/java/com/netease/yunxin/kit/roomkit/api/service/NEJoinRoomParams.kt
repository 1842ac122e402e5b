package com.netease.yunxin.kit.roomkit.api.service

/** 加入会议参数 */
data class NEJoinRoomParams(
  /** 会议唯一标识 */
  val roomUuid: String,
  /** 用户显示名称 */
  val userName: String,
  /** 用户头像地址,可为`null` */
  val avatar: String? = null,
  /** 用户角色 */
  val role: String,
  /** 会议密码,可为`null` */
  val password: String? = null,
  /** 加入会议时传入的初始属性 */
  val initialProperties: Map<String, String> = emptyMap()
)
