/*
 * Live request parameters; the layout is a plain Int here, and members are given as RTC uids.
 */
package com.netease.yunxin.kit.roomkit.impl.live

data class RoomLiveRequest(
    val title : String,

    val liveLayout : Int,

    val password : String?,

    val liveChatRoomIndependent : Boolean = false,

    var liveAVRoomUids : MutableList<Long>,

    val extensionConfig:String?
)
