/*
 * Names the room property keys the kit reads and writes, and internalUseKeys lists the four of
 * them meant for internal use: lock, whiteboard sharing user, sip and seat.
 */
package com.netease.yunxin.kit.roomkit.impl.model

/**
 * The keys are const val strings, so they are compile-time constants and can be used in when
 * branches and annotations.
 */
object PropertyKeys {
  /**
   * 房间锁
   */
  const val LOCK = "lock"

  /**
   * 聊天室设置
   */
  const val CHATROOM = "chatRoom"

  /**
   * 录制音视频设置
   */
  const val RECORD = "record"

  /**
   * 直播设置
   */
  const val LIVE = "live"

  /**
   * 音视频设置
   */
  const val RTC = "rtc"

  /**
   * 白板共享设置
   */
  const val WHITEBOARD = "whiteboard"

  /**
   * 白板共享用户uuid
   */
  const val WHITEBOARD_SHARING_UUID = "wbSharingUuid"

  /**
   * sip 设置
   */
  const val SIP = "sip"

  /**
   * 上麦模式
   */
  const val SEAT_APPLY_MODE = "applyMode"

  /**
   * 座位数量
   */
  const val SEAT_COUNT = "seatCount"

  /**
   * 上麦邀请模式
   */
  const val SEAT_INVITE_MODE = "inviteMode"

  /**
   * 麦序信息
   */
  const val SEAT = "roomSeat"

  /**
   * 内部使用的关键字列表
   */
  val internalUseKeys: Set<String> = setOf(
    LOCK,
    WHITEBOARD_SHARING_UUID,
    SIP,
    SEAT
  )
}
