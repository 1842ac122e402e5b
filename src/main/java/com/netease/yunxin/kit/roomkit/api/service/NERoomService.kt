package com.netease.yunxin.kit.roomkit.api.service

import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.api.NEPreviewRoomContext
import com.netease.yunxin.kit.roomkit.api.NERoomContext

import kotlin.Unit

/**
 * RoomKit 会议服务。
 *
 * |     包括：创建会议、加入会议、根据会议唯一标识获取会议上下文{@link NERoomContext}、预览会议。
 */
interface NERoomService : NEBaseService {
  /**
   * 创建会议
   *
   * @param params 会议创建参数
   * @param options 会议操作可选参数
   * @param callback 创建会议回调
   */
  fun createRoom(params: NECreateRoomParams, options: NECreateRoomOptions, callback: NECallback<Unit>)
  /**
   * 加入会议
   *
   * @param params 加入会议参数
   * @param options 会议操作可选参数
   * @param callback 加入会议回调
   */
  fun joinRoom(
    params: NEJoinRoomParams,
    options: NEJoinRoomOptions,
    callback: NECallback<NERoomContext>
  )
  /**
   * 预览会议
   *
   * @param params 会议预览参数
   * @param options 预览会议可选参数
   * @param callback 预览会议回调
   */
  fun previewRoom(
    params: NEPreviewRoomParams,
    options: NEPreviewRoomOptions,
    callback: NECallback<NEPreviewRoomContext>
  )
  /**
   * 根据会议唯一标识获取会议上下文
   *
   * @param roomUuid 会议唯一标识
   *
   * @return nERoomContext 会议上下文
   */
  fun getRoomContext(roomUuid: String): NERoomContext?
  /**
   * 获取预览会议上下文
   *
   * @return roomContext 预览会议上下文
   */
  val previewRoomContext: NEPreviewRoomContext?
}
