package com.netease.yunxin.kit.roomkit.api

/**
 * 聊天室消息类型
 */
enum class NERoomChatMessageType(val type: Int) {
    /**
     * 文本消息
     */
    TEXT(0),

    /**
     * 图片
     */
    IMAGE(1),

    /**
     * 文件
     */
    FILE(5),

    /**
     * 自定义
     */
    CUSTOM(100);
}
