package com.netease.yunxin.kit.roomkit.api

/**
 * 角色音视频对象
 * @param video 视频参数
 * @param audio 音频参数
 * @param screen 屏幕共享参数
 */
data class NERoleParams(
    val video: NERoleVideoParams?,
    val audio: NERoleAudioParams?,
    val screen: NERoleScreenParams?,
)
