/*
 * A Gson deserializer that turns a room-properties JSON object into RoomProperties. Each known key
 * is taken out of the object and parsed into its own model type. A value that fails to parse
 * becomes null and does not fail the whole result. Whatever keys remain are read as custom
 * properties, each an object with a primitive "value" and an optional "time". Null or non-object
 * input gives a default RoomProperties.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.netease.yunxin.kit.roomkit.impl.live.RoomLiveInfo
import com.netease.yunxin.kit.roomkit.impl.model.ChatroomProperty
import com.netease.yunxin.kit.roomkit.impl.model.NERoomPropertyValue
import com.netease.yunxin.kit.roomkit.impl.model.RecordProperty
import com.netease.yunxin.kit.roomkit.impl.model.RoomProperties
import com.netease.yunxin.kit.roomkit.impl.model.RoomSeatProperty
import com.netease.yunxin.kit.roomkit.impl.model.RtcProperty
import com.netease.yunxin.kit.roomkit.impl.model.SipCidProperty
import com.netease.yunxin.kit.roomkit.impl.model.WhiteboardProperty
import com.netease.yunxin.kit.roomkit.impl.model.WhiteboardSharingUuidProperty
import java.lang.reflect.Type

internal object RoomPropertiesDeserializer : JsonDeserializer<RoomProperties> {
  override fun deserialize(
    json: JsonElement?,
    typeOfT: Type?,
    context: JsonDeserializationContext
  ): RoomProperties {
    if (json == null || !json.isJsonObject) {
      return RoomProperties()
    }
    // remove() changes this parsed tree in place. Taking the known keys out before the loop below
    // is what keeps them from also showing up as custom properties.
    val obj = json.asJsonObject
    val chatRoom =
      obj.remove("chatRoom")?.let {
        // runCatching turns any exception thrown while parsing this section into null, so the
        // other sections still load.
        runCatching { context.deserialize<ChatroomProperty>(it, ChatroomProperty::class.java) }
          .getOrNull()
      }
    val whiteboard =
      obj.remove("whiteboard")?.let {
        runCatching { context.deserialize<WhiteboardProperty>(it, WhiteboardProperty::class.java) }
          .getOrNull()
      }
    val live =
      obj.remove("live")?.let {
        runCatching { context.deserialize<RoomLiveInfo>(it, RoomLiveInfo::class.java) }.getOrNull()
      }
    val rtc =
      obj.remove("rtc")?.let {
        runCatching { context.deserialize<RtcProperty>(it, RtcProperty::class.java) }.getOrNull()
      }
    val record =
      obj.remove("record")?.let {
        runCatching { context.deserialize<RecordProperty>(it, RecordProperty::class.java) }
          .getOrNull()
      }
    val sharingUuid =
      obj.remove("wbSharingUuid")?.let {
        runCatching {
            context.deserialize<WhiteboardSharingUuidProperty>(
              it,
              WhiteboardSharingUuidProperty::class.java
            )
          }
          .getOrNull()
      }
    val sip =
      obj.remove("sip")?.let {
        runCatching { context.deserialize<SipCidProperty>(it, SipCidProperty::class.java) }
          .getOrNull()
      }
    val roomSeat =
      obj.remove("roomSeat")?.let {
        runCatching { context.deserialize<RoomSeatProperty>(it, RoomSeatProperty::class.java) }
          .getOrNull()
      }

    // Remaining entries are custom properties shaped as { "value": ..., "time": ... }
    val others =
      buildMap<String, NERoomPropertyValue> {
        obj.entrySet().forEach {
          val key = it.key
          val value = it.value
          // An entry is dropped when its value is not an object, or when its "value" is missing,
          // an object, an array or JSON null, since JsonNull is not a JsonPrimitive.
          val jsonPrimitive = if (value.isJsonObject) value.asJsonObject.get("value") else null
          if (jsonPrimitive is JsonPrimitive) {
            val time = if (value.isJsonObject) value.asJsonObject.get("time") else null
            // For example, {"topic": {"value": 5, "time": 12}} becomes NERoomPropertyValue("5",
            // 12). Without "time", the time is 0. Numbers and booleans are stored as their string
            // form.
            put(key, NERoomPropertyValue(jsonPrimitive.asString, time?.asLong ?: 0L))
          }
        }
      }
    return RoomProperties(
      chatroom = chatRoom,
      whiteboard = whiteboard,
      rtc = rtc,
      live = live,
      record = record,
      wbSharingUuid = sharingUuid,
      extraProperties = others,
      sip = sip,
      roomSeat = roomSeat
    )
  }
}
