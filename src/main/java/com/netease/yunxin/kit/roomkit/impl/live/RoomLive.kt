/*
 * Builds the public NERoomLiveInfo from a RoomLiveInfo, turning RTC uids into user UUIDs and
 * replacing a null layout or state with NONE or INVALID.
 */
package com.netease.yunxin.kit.roomkit.impl.live

import com.netease.yunxin.kit.roomkit.api.NERoomLiveInfo
import com.netease.yunxin.kit.roomkit.api.NERoomLiveLayout
import com.netease.yunxin.kit.roomkit.api.NERoomLiveState
import com.netease.yunxin.kit.roomkit.impl.model.RoomData

internal fun RoomLiveInfo.mapLiveInfo(
    roomData: RoomData,
) : NERoomLiveInfo{
    val liveAVRoomUserUuidArray = mutableListOf<String>()
    liveAVRoomUids?.forEach {
        val member = roomData.rtcId2members[it.toString()]
        // Uids without a member are skipped: uids [1, 2] with only "1" mapped give one UUID, and a
        // null uid list gives an empty list.
        if (null != member){
            liveAVRoomUserUuidArray.add(member.userUuid)
        }
    }
    return NERoomLiveInfo(
        taskId,
        pushUrl,
        chatRoomId,
        pullHttpUrl,
        pullRtmpUrl,
        pullRtsUrl,
        pullHlsUrl,
        title,
        liveLayout?:NERoomLiveLayout.NONE,
        password,
        liveAVRoomUserUuidArray,
        state?:NERoomLiveState.INVALID,
        extensionConfig
    )
}
