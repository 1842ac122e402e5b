package com.netease.yunxin.kit.roomkit.api.service

import com.netease.yunxin.kit.roomkit.api.NEBaseController
import com.netease.yunxin.kit.roomkit.api.NECallback

import kotlin.Unit

/** RoomKit 房间申请上下台控制器 */
interface NESeatController : NEBaseController {

  /**
   * 添加上台服务监听器
   *
   * @param listener 上台服务监听器
   */
  fun addSeatListener(listener: NESeatEventListener)

  /**
   * 移除上台服务监听器
   *
   * @param listener 上台服务监听器
   */
  fun removeSeatListener(listener: NESeatEventListener)

  /** 获取上台信息 */
  fun getSeatInfo(callback: NECallback<NESeatInfo>)

  /** 获取申请列表 */
  fun getSeatRequestList(callback: NECallback<List<NESeatRequestItem>>)

  /** 获取邀请列表 */
  fun getSeatInvitationList(callback: NECallback<List<NESeatInvitationItem>>)

  /** 开放座位 */
  fun openSeats(seatIndices: List<Int>, callback: NECallback<Unit>)

  /** 关闭座位 */
  fun closeSeats(seatIndices: List<Int>, callback: NECallback<Unit>)

  /** 申请上台 */
  fun submitSeatRequest(callback: NECallback<Unit>)

  /** 申请上台到指定座位 */
  fun submitSeatRequest(seatIndex: Int, callback: NECallback<Unit>)

  /** 申请上台到指定座位 */
  fun submitSeatRequest(seatIndex: Int, exclusive: Boolean, callback: NECallback<Unit>)

  /** 将成员踢下麦 */
  fun kickSeat(user: String, callback: NECallback<Unit>)

  /** 批准上台申请 */
  fun approveSeatRequest(user: String, callback: NECallback<Unit>)

  /** 拒绝上台申请 */
  fun rejectSeatRequest(user: String, callback: NECallback<Unit>)

  /** 取消自己上台申请 */
  fun cancelSeatRequest(callback: NECallback<Unit>)

  /** 发送上台邀请 */
  fun sendSeatInvitation(user: String, callback: NECallback<Unit>)

  /** 发送上台邀请 */
  fun sendSeatInvitation(seatIndex: Int, user: String, callback: NECallback<Unit>)

  /** 取消自己发送的邀请 */
  fun cancelSeatInvitation(user: String, callback: NECallback<Unit>)

  /** 接受上台邀请 */
  fun acceptSeatInvitation(callback: NECallback<Unit>)

  /** 拒绝上台邀请 */
  fun rejectSeatInvitation(callback: NECallback<Unit>)

  /** 下麦 */
  fun leaveSeat(callback: NECallback<Unit>)

  /** 添加麦位管理 */
  fun addManager(user: String, callback: NECallback<Unit>)

  /** 移除麦位管理 */
  fun removeManager(user: String, callback: NECallback<Unit>)
}
