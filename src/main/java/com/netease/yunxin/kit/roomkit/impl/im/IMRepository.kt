package com.netease.yunxin.kit.roomkit.impl.im

import android.content.Context
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember
import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.api.model.NEIMServerConfig
import com.netease.yunxin.kit.roomkit.impl.repository.BaseRepository

/**
 * Contract for the IM layer used by the room kit: login state, chatroom join and leave, and
 * chatroom messages. Listeners are added and removed in pairs, and each add has a matching remove.
 * In the send and download methods, senderExtension and callback default to null, so callers may
 * omit them when no result is needed. The receivers list may be null. Member queries pass the IM
 * SDK's MemberQueryType and ChatRoomMember types straight through, with time and limit bounding
 * the page.
 */
interface IMRepository : BaseRepository {

    /**
     * Held in the companion object so it can be read without an instance. It is taken from
     * IMRepositoryV1.version once, when the companion is initialised, so the two always report the
     * same value.
     */
    companion object {
        /** 接口版本 */
        val version: String = IMRepositoryV1.getVersion()
    }

    /** IM登录状态监听 */
    fun addAuthListener(listener: IMAuthListener)

    /** 移除IM登录状态监听 */
    fun removeAuthListener(listener: IMAuthListener)

    /** IM消息监听 */
    fun addChatroomMessageListener(listener: IMChatroomMessageListener)

    /** 移除IM消息监听 */
    fun removeChatroomMessageListener(listener: IMChatroomMessageListener)

    /**
     * 初始化
     * @param context 上下文环境
     * @param reuseIM 是否复用IM实例
     * @param serverConfig IM相关配置
     * @param callback 初始化结果回调
     */
    fun initialize(
        context: Context,
        reuseIM: Boolean,
        serverConfig: NEIMServerConfig?,
        callback: NECallback<Unit>
    )

    /**
     * IM登录
     * @param account 账号
     * @param token   token
     * @param appKey      appKey
     * @param callback    登录结果回调
     */
    fun login(account: String, token: String, appKey: String, callback: NECallback<Unit>)

    /**
     * IM登出
     */
    fun logout()

    /**
     * 加入聊天室
     * @param chatroomId 聊天室ID
     * @param nickname 用户昵称
     * @param callback 加入结果回调
     */
    fun joinChatroom(chatroomId: String, nickname: String?, callback: NECallback<Unit>?)

    /**
     * 离开聊天室
     * @param chatroomId 聊天室ID
     */
    fun leaveChatroom(chatroomId: String)

    /**
     * 更新聊天室用户信息
     * @param chatroomId 聊天室ID
     * @param nickname 用户昵称
     */
    fun updateMyChatroomInfo(chatroomId: String, nickname: String)

    /**
     * 发送图片类型IM消息
     * @param chatroomId 聊天室ID
     * @param receivers 接收者
     * @param messageKey 客户端消息ID
     * @param imagePath 图片路径
     * @param senderExtension 发送方扩展信息
     * @param callback 发送结果回调
     */
    fun sendChatroomImageMessage(
        chatroomId: String,
        receivers: List<String>?,
        messageKey: String,
        imagePath: String,
        senderExtension: Map<String, Any>? = null,
        callback: NECallback<Unit>? = null
    )

    /**
     * 发送文件类型IM消息
     * @param chatroomId 聊天室ID
     * @param receivers 接收者
     * @param messageKey 客户端消息ID
     * @param filePath 文件路径
     * @param senderExtension 发送方扩展信息
     * @param callback 发送结果回调
     */
    fun sendChatroomFileMessage(
        chatroomId: String,
        receivers: List<String>?,
        messageKey: String,
        filePath: String,
        senderExtension: Map<String, Any>? = null,
        callback: NECallback<Unit>? = null
    )

    /**
     * 发送文本类型IM消息
     * @param chatroomId 聊天室ID
     * @param receivers 接收者
     * @param message 文本消息
     * @param senderExtension 发送方扩展信息
     * @param callback 发送结果回调
     */
    fun sendChatroomTextMessage(
        chatroomId: String,
        receivers: List<String>?,
        message: String,
        senderExtension: Map<String, Any>? = null,
        callback: NECallback<Unit>? = null
    )

    /**
     * 下载IM消息附件
     * @param messageUuid 消息UUID
     * @param thumb 是否下载缩略图
     * @param callback 下载结果回调
     */
    fun downloadAttachment(
        messageUuid: String,
        thumb: Boolean,
        callback: NECallback<Unit>? = null
    )

    /**
     * 取消附件下载
     * @param messageUuid 消息UUID
     * @param callback 取消结果回调
     */
    fun cancelDownloadAttachment(messageUuid: String, callback: NECallback<Unit>? = null)


    /**
     * 查询聊天室成员
     * @param chatroomId 聊天室ID
     * @param type 成员类型
     * @param time 操作时间
     * @param limit 查询上限
     * @param callback 查询结果回调
     */
    fun  fetchChatRoomMembers(
        chatroomId: String,
        type: MemberQueryType,
        time: Long,
        limit: Int,
        callback: NECallback<List<ChatRoomMember>>?
    )

    /**
     * 透传消息监听
     * @param action 监听回调
     */
    fun observePassThroughData(action: ((String) -> Unit)?)

}
