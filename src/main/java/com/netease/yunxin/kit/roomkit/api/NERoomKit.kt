/*
 * Defines the room kit entry point. It is one process-wide instance, created as RoomKitImpl when
 * the companion loads, and it exposes the room, auth and message channel services, the SDK
 * versions and the device id. Call initialize and wait for its callback before getService, which
 * per its contract throws IllegalStateException until then.
 */
package com.netease.yunxin.kit.roomkit.api

import android.content.Context

import com.netease.yunxin.kit.roomkit.api.service.NEAuthService
import com.netease.yunxin.kit.roomkit.api.service.NEBaseService
import com.netease.yunxin.kit.roomkit.api.service.NEMessageChannelService
import com.netease.yunxin.kit.roomkit.api.service.NERoomService
import com.netease.yunxin.kit.roomkit.impl.RoomKitImpl

interface NERoomKit {

    /**
     * 获得[NERoomKit]的实例
     */
    companion object {
        /**
         * Java callers reach the same object through this static method or through the static
         * field below.
         */
        @JvmStatic
        fun getInstance(): NERoomKit = instance

        /**
         * The instance is created once and never reassigned here, so every read and every
         * getInstance call return the same object.
         */
        @JvmField
        val instance: NERoomKit = RoomKitImpl()
    }

    /**
     * 获取房间服务
     */
    val roomService: NERoomService

    /**
     * 获取鉴权服务
     */
    val authService: NEAuthService

    /**
     * 获取消息通道服务
     */
    val messageChannelService: NEMessageChannelService

    /**
     * 获取SDK版本号
     */
    val sdkVersions: NESDKVersions

    /**
     * 获取设备标识
     */
    val deviceId: String

    /**
     * 初始化
     * @param context [Context]实例
     * @param options 初始化参数
     * @param callback 初始化结果回调
     */
    fun initialize(context: Context, options: NERoomKitOptions, callback: NECallback<Unit>)

    /**
     * 指示SDK是否已经初始化。
     */
    val isInitialized: Boolean

    /**
     * 获取指定类型服务，需要在初始化成功之后才可以调用，否则抛出[IllegalStateException]
     * @return 指定类型服务
     */
    fun <T : NEBaseService> getService(type: Class<T>): T

    /**
     * 添加全局事件监听器
     */
    fun addGlobalEventListener(listener: NEGlobalEventListener)

    /**
     * 移除全局事件监听器
     */
    fun removeGlobalEventListener(listener: NEGlobalEventListener)
}
