package com.netease.yunxin.flutter.plugins.roomkit

import com.netease.yunxin.flutter.plugins.roomkit.pigeon.Pigeon.*
import com.netease.yunxin.kit.roomkit.api.NERoleParams
import com.netease.yunxin.kit.roomkit.api.NERoomChatCustomMessage
import com.netease.yunxin.kit.roomkit.api.NERoomChatFileMessage
import com.netease.yunxin.kit.roomkit.api.NERoomChatImageMessage
import com.netease.yunxin.kit.roomkit.api.NERoomChatMessage
import com.netease.yunxin.kit.roomkit.api.NERoomChatTextMessage
import com.netease.yunxin.kit.roomkit.api.NERoomEndReason
import com.netease.yunxin.kit.roomkit.api.NERoomMember
import com.netease.yunxin.kit.roomkit.api.NERoomRole

/**
 * Pigeon carries integers as Long, so Int fields are widened. A role with no params sends null
 * params.
 */
fun NERoomRole.mapToRoomRole(): RoomRole {
    return RoomRole.Builder()
        .setSuperRole(this@mapToRoomRole.superRole)
        .setLimit(this@mapToRoomRole.limit.toLong())
        .setName(this@mapToRoomRole.name)
        .setParams(this@mapToRoomRole.params?.mapToRoleParams())
        .build()
}

fun NERoleParams.mapToRoleParams(): RoleParams {
    return RoleParams.Builder()
        .setAudio(
            if (this@mapToRoleParams.audio != null) {
                RoleAudioParams.Builder()
                    .setProfile(this@mapToRoleParams.audio!!.profile)
                    .setScenario(this@mapToRoleParams.audio!!.scenario)
                    .build()
            } else {
                null
            }
        )
        .setVideo(
            if (this@mapToRoleParams.video != null) {
                RoleVideoParams.Builder()
                    .setWidth(this@mapToRoleParams.video!!.width.toLong())
                    .setHeight(this@mapToRoleParams.video!!.height.toLong())
                    .setFps(this@mapToRoleParams.video!!.fps.toLong())
                    .build()
            } else {
                null
            }
        )
        .setScreen(
            if (this@mapToRoleParams.screen != null) {
                RoleScreenParams.Builder()
                    .setVideoProfile(this@mapToRoleParams.screen!!.videoProfile)
                    .build()
            } else {
                null
            }
        )
        .build()
}


fun NERoomMember.mapToRoomMember(): RoomMember {
    return RoomMember.Builder()
        .setUuid(this@mapToRoomMember.uuid)
        .setName(this@mapToRoomMember.name)
        .setAvatar(this@mapToRoomMember.avatar)
        .setRole(this@mapToRoomMember.role.mapToRoomRole())
        .setIsAudioOn(this@mapToRoomMember.isAudioOn)
        .setIsVideoOn(this@mapToRoomMember.isVideoOn)
        .setIsInChatroom(this@mapToRoomMember.isInChatroom)
        .setIsInRtcChannel(this@mapToRoomMember.isInRtcChannel)
        .setIsSharingScreen(this@mapToRoomMember.isSharingScreen)
        .setIsSharingWhiteboard(this@mapToRoomMember.isSharingWhiteboard)
        .setProperties(this@mapToRoomMember.properties)
        .setClientType(this@mapToRoomMember.clientType.name)
        .build()
}

/**
 * These strings are matched on the Dart side and do not follow the constant names (KICK_BY_SELF is
 * "selfKick"), so keep them exactly.
 */
fun stringifyRoomEndReason(reason: NERoomEndReason): String {
    return when(reason) {
        NERoomEndReason.LEAVE_BY_SELF -> "leaveBySelf"
        NERoomEndReason.SYNC_DATA_ERROR -> "syncDataError"
        NERoomEndReason.KICK_OUT -> "kickOut"
        NERoomEndReason.KICK_BY_SELF -> "selfKick"
        NERoomEndReason.CLOSE_BY_MEMBER -> "closeByMember"
        NERoomEndReason.END_OF_LIFE -> "endOfLife"
        NERoomEndReason.ALL_MEMBERS_OUT -> "allMemberOut"
        NERoomEndReason.CLOSE_BY_BACKEND -> "closeByBackend"
        NERoomEndReason.LOGIN_STATE_ERROR -> "loginStateError"
        NERoomEndReason.UNKNOWN -> "unknown"
    }
}

fun NERoomChatMessage.mapToRoomMessage(): RoomMessage {
    val builder = RoomMessage.Builder()
        .setUuid(this@mapToRoomMessage.messageUuid)
        .setType(this@mapToRoomMessage.messageType.name)
        .setToAccounts(this@mapToRoomMessage.toUserUuidList)
        .setFromAccount(this@mapToRoomMessage.fromUserUuid)
        .setFromNick(this@mapToRoomMessage.fromNick)
        .setTime(this@mapToRoomMessage.time)
    if (this@mapToRoomMessage is NERoomChatTextMessage) {
        builder.setType("text")
            .setContent(this@mapToRoomMessage.text)
    } else if (this@mapToRoomMessage is NERoomChatCustomMessage) {
        builder.setType("custom")
            .setContent(this@mapToRoomMessage.attachStr)
    } else if (this@mapToRoomMessage is NERoomChatImageMessage) {
        builder.setType("image")
            .setAttachment(buildMessageAttachment(this@mapToRoomMessage))
    } else if (this@mapToRoomMessage is NERoomChatFileMessage) {
        builder.setType("file")
            .setAttachment(buildMessageAttachment(this@mapToRoomMessage))
    }
    return builder.build()
}

fun buildMessageAttachment(msg: NERoomChatFileMessage): RoomMessageAttachment {
    val attachmentBuilder = RoomMessageAttachment.Builder()
        .setDisplayName(msg.displayName)
        .setExtension(msg.extension)
        .setPath(msg.path)
        .setThumbPath(msg.thumbPath)
        .setMd5(msg.md5)
        .setUrl(msg.url)
        .setSize(msg.size)
    // Only images carry width and height. Plain file attachments leave them unset.
    if (msg is NERoomChatImageMessage) {
        attachmentBuilder.setWidth(msg.width.toLong())
            .setHeight(msg.height.toLong())
    }
    return attachmentBuilder.build()
}
