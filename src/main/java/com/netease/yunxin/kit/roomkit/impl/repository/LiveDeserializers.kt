/*
 * Map the integers in live JSON to NERoomLiveLayout and NERoomLiveState constants by their value
 * field.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.netease.yunxin.kit.roomkit.api.NERoomLiveLayout
import com.netease.yunxin.kit.roomkit.api.NERoomLiveState
import java.lang.reflect.Type

internal object LiveLayoutDeserializer : JsonDeserializer<NERoomLiveLayout> {
  /**
   * A linear search over the constants. An unknown number yields null instead of an error, while a
   * non-numeric element makes asInt throw.
   */
  override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext) =
    NERoomLiveLayout.values().firstOrNull { it.value == json.asInt }
}

internal object LiveStateDeserializer : JsonDeserializer<NERoomLiveState> {
  /**
   * Same lookup as the layout deserializer. An unmatched state number becomes a null field.
   */
  override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext) =
    NERoomLiveState.values().firstOrNull { it.value == json.asInt }
}
