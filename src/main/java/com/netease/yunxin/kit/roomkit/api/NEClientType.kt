/*
 * Lists the device types reported at authentication and parses them from their exact enum names.
 * Any other string, including null, logs an error and gives UNKNOWN.
 */
package com.netease.yunxin.kit.roomkit.api

import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog

/**
 * 认证时的设备类型
 */
enum class NEClientType {
    /**
     * 未知
     */
    UNKNOWN,

    /**
     * IOS
     */
    IOS,

    /**
     * Android
     */
    ANDROID,

    /**
     * PC
     */
    PC,

    /**
     * Web
     */
    WEB,

    /**
     * SIP设备
     */
    SIP,

    /**
     * Mac
     */
    MAC,

    /**
     * miniapp
     */
    MINIAPP;

    companion object {
        fun fromValue(value: String?): NEClientType {
            // Matching is against each constant's name and is case-sensitive, so "ANDROID" matches
            // but "android" does not. UNKNOWN has no branch, so the text "UNKNOWN" also falls to
            // the else branch and logs.
            return when (value) {
                IOS.name -> IOS
                ANDROID.name -> ANDROID
                PC.name -> PC
                WEB.name -> WEB
                SIP.name -> SIP
                MAC.name -> MAC
                MINIAPP.name -> MINIAPP
                else -> {
                    RoomLog.e("NEClientType", "parse failure， Unable to identify: $value")
                    UNKNOWN
                }
            }
        }
    }
}
