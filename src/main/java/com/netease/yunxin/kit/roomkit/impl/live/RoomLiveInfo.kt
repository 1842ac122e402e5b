/*
 * Holds the internal record of one room live stream: push and pull addresses, layout, access
 * password, the RTC uids of streamed members and the current state; mapLiveInfo turns it into the
 * public NERoomLiveInfo.
 */
package com.netease.yunxin.kit.roomkit.impl.live

import com.netease.yunxin.kit.roomkit.api.NERoomLiveLayout
import com.netease.yunxin.kit.roomkit.api.NERoomLiveState

/**
 * Only password and state are var, so those two can change on an existing instance; members are
 * kept as RTC uids, not user UUIDs.
 */
data class RoomLiveInfo(

    val taskId : String?,

    /**
     * 推流地址
     */
    val pushUrl : String?,

    /**
     * 聊天室ID
     */
    val chatRoomId :String?,

    /**
     * http拉流地址
     */
    val pullHttpUrl : String?,

    /**
     * rtmp拉流地址
     */
    val pullRtmpUrl : String?,

    /**
     * rts拉流地址
     */
    val pullRtsUrl : String?,

    /**
     * hls拉流地址
     */
    val pullHlsUrl : String?,

    /**
     * 直播标题
     */
    val title : String?,

    /**
     * 直播布局
     */
    val liveLayout : NERoomLiveLayout?,

    /**
     * 直播权限密码
     */
    var password : String?,

    /**
     * 是否独立聊天室
     */
    val liveChatRoomIndependent : Boolean,

    /**
     * 直播音视频成员的rtc uid列表
     */
    val liveAVRoomUids : MutableList<Long>?,

    /**
     * 当前直播状态
     */
    var state : NERoomLiveState?,

    /**
     * 扩展字段
     */
    val extensionConfig:String?

)
