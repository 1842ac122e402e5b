/*
 * Converts room kit SDK objects into the Pigeon types that are sent to Flutter. The types covered
 * are roles, role params, members, chat messages and room end reasons. Nested objects reuse the
 * other converters: a member maps its role, the role maps its params, and image and file messages
 * share one attachment builder. Int sizes, limits and rates are widened to Long for Pigeon, and
 * enums become either their name or a fixed string.
 */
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

fun NERoomRole.mapToRoomRole(): RoomRole {
    return RoomRole.Builder()
        .setSuperRole(superRole)
        .setLimit(limit.toLong())
        .setName(name)
        .setParams(params?.mapToRoleParams())
        .build()
}

fun NERoleParams.mapToRoleParams(): RoleParams {
    return RoleParams.Builder()
        .setAudio(
            if (audio != null) {
                RoleAudioParams.Builder()
                    .setProfile(audio!!.profile)
                    .setScenario(audio!!.scenario)
                    .build()
            } else {
                null
            }
        )
        .setVideo(
            if (video != null) {
                RoleVideoParams.Builder()
                    .setWidth(video!!.width.toLong())
                    .setHeight(video!!.height.toLong())
                    .setFps(video!!.fps.toLong())
                    .build()
            } else {
                null
            }
        )
        .setScreen(
            if (screen != null) {
                RoleScreenParams.Builder()
                    .setVideoProfile(screen!!.videoProfile)
                    .build()
            } else {
                null
            }
        )
        .build()
}


fun NERoomMember.mapToRoomMember(): RoomMember {
    return RoomMember.Builder()
        .setUuid(uuid)
        .setName(name)
        .setAvatar(avatar)
        .setRole(role.mapToRoomRole())
        .setIsAudioOn(isAudioOn)
        .setIsVideoOn(isVideoOn)
        .setIsInChatroom(isInChatroom)
        .setIsInRtcChannel(isInRtcChannel)
        .setIsSharingScreen(isSharingScreen)
        .setIsSharingWhiteboard(isSharingWhiteboard)
        .setProperties(properties)
        .setClientType(clientType.name)
        .build()
}

fun stringifyRoomEndReason(reason: NERoomEndReason): String {
    // These strings do not follow the constant names mechanically, for example KICK_BY_SELF gives
    // "selfKick" and ALL_MEMBERS_OUT gives "allMemberOut", so they cannot be replaced with
    // reason.name.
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
    // The type starts as the enum name and is overwritten for the four known subclasses. Any other
    // message keeps that name and has neither content nor attachment.
    val builder = RoomMessage.Builder()
        .setUuid(messageUuid)
        .setType(messageType.name)
        .setToAccounts(toUserUuidList)
        .setFromAccount(fromUserUuid)
        .setFromNick(fromNick)
        .setTime(time)
    if (this is NERoomChatTextMessage) {
        builder.setType("text")
            .setContent(text)
    } else if (this is NERoomChatCustomMessage) {
        builder.setType("custom")
            .setContent(attachStr)
    } else if (this is NERoomChatImageMessage) {
        builder.setType("image")
            .setAttachment(buildMessageAttachment(this))
    } else if (this is NERoomChatFileMessage) {
        builder.setType("file")
            .setAttachment(buildMessageAttachment(this))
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
    // Only images add width and height; plain file attachments leave those fields unset.
    if (msg is NERoomChatImageMessage) {
        attachmentBuilder.setWidth(msg.width.toLong())
            .setHeight(msg.height.toLong())
    }
    return attachmentBuilder.build()
}
