package com.netease.yunxin.kit.roomkit.api

import android.net.Uri

import com.netease.yunxin.kit.roomkit.api.model.NEAudioOutputDevice
import com.netease.yunxin.kit.roomkit.api.model.NEMemberVolumeInfo

/**
 * Extends NEPreviewRoomListener, so implementers must also handle its callbacks. All methods are
 * abstract, so every one must be implemented. Several rules follow from the types. Property maps
 * hold the affected keys. In onMemberRoleChanged, oldRole may be
 * null but newRole never is. In onMemberWhiteboardStateChanged, isSharing reports whether the
 * member may use the pen, not screen sharing. totalVolume in onRtcAudioVolumeIndication lies in 0
 * to 255. onWhiteboardShowFileChooser's callback accepts a null array as well as the chosen Uris.
 * For attachment progress, transferred divided by total gives the fraction done, so 512 of 2048 is
 * 25%. Check that total is non-zero before dividing.
 */
interface NERoomListener : NEPreviewRoomListener {

    /**
     * 房间关闭
     * @param reason 房间被关闭的原因，参考[NERoomEndReason]
     */
    fun onRoomEnded(reason: NERoomEndReason)

    /**
     * 加入房间
     * @param members 加入的成员列表
     */
    fun onMemberJoinRoom(members: List<NERoomMember>)

    /**
     * 离开房间
     * @param members 离开的成员列表
     */
    fun onMemberLeaveRoom(members: List<NERoomMember>)

    /**
     * 名称变更
     * @param member 变更的用户
     * @param name   新的用户名
     */
    fun onMemberNameChanged(member: NERoomMember, name: String)

    /**
     * 成员视频流状态改变回调。
     * @param member 改变的成员（参见[NERoomMember]）。
     * @param mute 是否关闭视频流：
     * - true: 关闭。
     * - false: 开启。
     * @param operateBy 操作发起人。
     */
    fun onMemberVideoMuteChanged(member: NERoomMember, mute: Boolean, operateBy: NERoomMember?)

    /**
     * 成员音频流状态改变回调。
     * @param member 改变的成员（参见[NERoomMember]）。
     * @param mute 是否关闭音频流：
     * - true: 关闭。
     * - false: 开启。
     * @param operateBy 操作发起人。
     */
    fun onMemberAudioMuteChanged(member: NERoomMember, mute: Boolean, operateBy: NERoomMember?)

    /**
     * 成员画笔状态改变回调。
     * @param member 改变的成员（参见[NERoomMember]）。
     * @param isSharing 是否可以画笔：
     * - true: 可以使用画笔。
     * - false: 不可以使用画笔。
     * @param operateBy 操作发起人。
     */
    fun onMemberWhiteboardStateChanged(member: NERoomMember, isSharing: Boolean, operateBy: NERoomMember?)

    /**
     * 成员屏幕共享的状态改变回调。
     * @param member 改变的成员（参见[NERoomMember]）。
     * @param isSharing 是否进行屏幕共享：
     * - true: 正在进行屏幕共享。
     * - false: 没有进行屏幕共享。
     * @param operateBy 操作发起人。
     */
    fun onMemberScreenShareStateChanged(member: NERoomMember, isSharing: Boolean, operateBy: NERoomMember?)

    /**
     * 房间属性改变(新增和改变)。
     * @param properties 改变和新增的房间属性。
     */
    fun onRoomPropertiesChanged(properties: Map<String, String>)

    /**
     * 房间属性删除。
     * @param properties 删除的房间属性。
     */
    fun onRoomPropertiesDeleted(properties: Map<String, String>)

    /**
     * 成员属性改变。
     * @param member 改变的成员（参见[NERoomMember]）。
     * @param properties 改变的成员属性。
     * */
    fun onMemberPropertiesChanged(member: NERoomMember, properties: Map<String, String>)

    /**
     * 成员属性删除。
     * @param member 删除的成员（参见[NERoomMember]）。
     * @param properties 删除的成员属性。
     * */
    fun onMemberPropertiesDeleted(member: NERoomMember, properties: Map<String, String>)

    /**
     * 接收到聊天消息。
     * @param messages 接受到的聊天消息列表。
     */
    fun onReceiveChatroomMessages(messages: List<NERoomChatMessage>)

    /**
     * 成员进入聊天室。
     * @param members 成员进入聊天室。
     */
    fun onMemberJoinChatroom(members: List<NERoomMember>)

    /**
     * 成员离开聊天室。
     * @param members 离开聊天室的成员。
     */
    fun onMemberLeaveChatroom(members: List<NERoomMember>)

    /**
     * 房间音视频通话成员加入通知
     * @param members 加入成员列表
     */
    fun onMemberJoinRtcChannel(members: List<NERoomMember>)

    /**
     * 房间音视频通话成员离开通知
     * @param members 离开成员列表
     */
    fun onMemberLeaveRtcChannel(members: List<NERoomMember>)

    /**
     * 会议角色发生变化。
     * @param member 角色发生变化的成员。
     * @param oldRole 原来的角色。
     * @param newRole 当前的角色。
     */
    fun onMemberRoleChanged(member: NERoomMember, oldRole: NERoomRole?, newRole: NERoomRole)

    /**
     * 房间直播状态改变。
     * @param state 直播状态。
     */
    fun onRoomLiveStateChanged(state: NERoomLiveState)

    /**
     * 房间锁定状态改变。
     * @param isLocked true 锁定 false 解锁
     */
    fun onRoomLockStateChanged(isLocked: Boolean)

    /**
     * 声音效果播放完成。
     * @param effectId 声音效果ID。
     */
    fun onAudioEffectFinished(effectId: Int)

    /**
     * 声音混音播放状态改变回调。
     * @param reason 混音播放状态变化原因。
     */
    fun onAudioMixingStateChanged(reason: Int)

    /**
     * 播放伴音文件的时间戳更新。
     * @param uuid 标识。
     * @param timeStampMS 时间戳。
     */
    fun onAudioEffectTimestampUpdate(uuid: String, timeStampMS: Long)

    /**
     * 成员语音音量的回调
     * @param volumes 成员音量信息列表
     * @param totalVolume 混音/录音总音量，范围为[0,255]。
     */
    fun onRtcAudioVolumeIndication(volumes: List<NEMemberVolumeInfo>, totalVolume: Int)

    /**
     * 音视频通道发生错误回调
     * @param code 错误码
     */
    fun onRtcChannelError(code: Int)

    /**
     * 音频输出设备变化回调
     * @param device 变化后设备类型
     */
    fun onRtcAudioOutputDeviceChanged(device: NEAudioOutputDevice)

    /**
     * 白板展示文件选择器回调
     * @param types 文件类型
     * @param callback 文件url回调
     */
    fun onWhiteboardShowFileChooser(
        types: Array<String>,
        callback: NEValueCallback<Array<Uri>?>
    )

    /**
     * 白板发生错误回调
     * @param code 错误码
     * @param message 错误描述
     */
    fun onWhiteboardError(code: Int, message: String?)

    /**
     * 接受sei消息
     * @param uuid 发送用户
     * @param seiMsg 消息内容
     */
    fun onRtcRecvSEIMsg(uuid: String, seiMsg: String)

    /**
     * 文件消息 下载/上传 进度
     * @param messageUuid 消息唯一标识
     * @param transferred 已传输大小
     * @param total 文件总大小
     */
    fun onChatroomMessageAttachmentProgress(messageUuid: String, transferred: Long, total: Long)
}
