package com.netease.yunxin.kit.roomkit.api

/**
 * 房间直播信息
 */
data class NERoomLiveInfo(
    val taskId: String?,

    val pushUrl: String?,

    val chatRoomId: String?,

    val pullHttpUrl: String?,

    val pullRtmpUrl: String?,

    val pullRtsUrl: String?,

    val pullHlsUrl: String?,

    val title: String?,

    val liveLayout: NERoomLiveLayout,

    val password: String?,

    var userUuidList: List<String>?,

    var state: NERoomLiveState,

    val extensionConfig: String?,
)
