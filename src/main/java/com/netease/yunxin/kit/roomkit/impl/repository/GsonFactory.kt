/*
 * Supplies one shared Gson that decodes room and member properties and live layout and state
 * through their registered deserializers.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.google.gson.Gson
import com.google.gson.ToNumberPolicy
import com.netease.yunxin.kit.roomkit.api.NERoomLiveLayout
import com.netease.yunxin.kit.roomkit.api.NERoomLiveState
import com.netease.yunxin.kit.roomkit.impl.model.MemberProperties
import com.netease.yunxin.kit.roomkit.impl.model.RoomProperties

object GsonBuilder {

    /**
     * Built on first read; Kotlin's default lazy mode is synchronized, so every caller shares one
     * instance.
     */
    val gson: Gson by lazy {
        com.google.gson.GsonBuilder()
            .registerTypeAdapter(RoomProperties::class.java, RoomPropertiesDeserializer)
            .registerTypeAdapter(MemberProperties::class.java, MemberPropertiesDeserializer)
            .registerTypeAdapter(NERoomLiveLayout::class.java, LiveLayoutDeserializer)
            .registerTypeAdapter(NERoomLiveState::class.java, LiveStateDeserializer)
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .create()
    }
}
