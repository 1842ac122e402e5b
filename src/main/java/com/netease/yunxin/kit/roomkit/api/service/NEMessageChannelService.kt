package com.netease.yunxin.kit.roomkit.api.service

import com.netease.yunxin.kit.roomkit.api.NECallback

import kotlin.Unit

/**
 * 房间内自定义消息服务。
 *
 * |     包括：发送点对点和全员自定义消息，接收点对点和全员自定义消息。
 */
interface NEMessageChannelService : NEBaseService {
  /**
   * 添加消息服务监听器
   *
   * @param listener 消息服务监听器
   */
  fun addMessageChannelListener(listener: NEMessageChannelListener)
  /**
   * 移除消息服务监听器
   *
   * @param listener 消息服务监听器
   */
  fun removeMessageChannelListener(listener: NEMessageChannelListener)
  /**
   * 向房间人发送自定义消息
   *
   * @param roomUuid 会议唯一标识
   * @param userUuid 接收者
   * @param commandId 自定义消息命令字
   * @param data 自定义消息内容
   * @param callback 发送自定义消息回调
   */
  fun sendCustomMessage(
    roomUuid: String,
    userUuid: String,
    commandId: Int,
    data: String,
    callback: NECallback<Unit>
  )
  /**
   * 向房间广播自定义消息
   *
   * @param roomUuid 会议唯一标识
   * @param commandId 自定义消息命令字
   * @param data 自定义消息内容
   * @param callback 发送自定义消息回调
   */
  fun sendCustomMessageToRoom(
    roomUuid: String,
    commandId: Int,
    data: String,
    callback: NECallback<Unit>
  )
}
