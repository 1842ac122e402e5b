package com.netease.yunxin.kit.roomkit.api

/**
 * 屏幕共享参数
 */
data class NERoleScreenParams(
    val videoProfile: String
)
