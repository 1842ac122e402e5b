/*
 * Models the local user as a room member. It keeps rtcKey, rtcToken and wbAuth for itself and
 * passes every other field on to RoomMemberImpl.
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.netease.yunxin.kit.roomkit.api.NEClientType
import com.netease.yunxin.kit.roomkit.api.NERoomRole

internal class LocalRoomMemberImpl(
    userUuid: String,
    userName: String,
    avatar: String?,
    role: NERoomRole,
    isAudioOn: Boolean = false,
    isVideoOn: Boolean = false,
    isInRtcChannelOnServerSide: Boolean = false,
    isInChatroom: Boolean = false,
    isSharingScreen: Boolean = false,
    isSharingWhiteboard: Boolean = false,
    rtcUid: String? = null,
    val rtcKey: String? = null,
    val rtcToken: String? = null,
    val wbAuth: WhiteBoardAuth? = null,
    properties: Map<String, NERoomPropertyValue>? = null,
    clientType: NEClientType
) : RoomMemberImpl(
    userUuid,
    rtcUid,
    userName,
    avatar,
    role,
    isAudioOn,
    isVideoOn,
    isInRtcChannelOnServerSide,
    isInChatroom,
    isSharingScreen,
    isSharingWhiteboard,
    properties,
    clientType
)
