package com.netease.yunxin.kit.roomkit.api

import com.netease.yunxin.kit.roomkit.api.model.NEServerConfig

/**
 * 初始化参数
 * @param appKey [appkey]
 * @param reuseIM true 复用IM, false 不复用
 * @param useAssetServerConfig 是否使用外部配置，true -- 使用外部配置，false -- 使用集成SDK ServerConfig.ini 内的配置
 * @param serverConfig 服务器配置
 * @param extras 扩展配置
 */
data class NERoomKitOptions(
    val appKey: String,
    val reuseIM: Boolean = false,
    val useAssetServerConfig: Boolean = false,
    val serverConfig: NEServerConfig? = null,
    val extras: Map<String, Any> = emptyMap(),
) {
    /**
     * For Java callers, who cannot use Kotlin default arguments. It passes the same values as the
     * defaults.
     */
    constructor(appKey: String) : this(appKey, false, false, null, emptyMap())
}
