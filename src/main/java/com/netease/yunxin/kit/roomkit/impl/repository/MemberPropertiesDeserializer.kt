/*
 * Gson deserializer that builds MemberProperties from a member's JSON object. The "states" entry
 * becomes MemberStates. Each other entry whose "value" field is a JSON primitive becomes an
 * NERoomPropertyValue under the entry's key. Null or non-object input gives default MemberStates.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.netease.yunxin.kit.roomkit.impl.model.MemberProperties
import com.netease.yunxin.kit.roomkit.impl.model.MemberStates
import com.netease.yunxin.kit.roomkit.impl.model.NERoomPropertyValue
import java.lang.reflect.Type

internal object MemberPropertiesDeserializer : JsonDeserializer<MemberProperties> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext
    ): MemberProperties {
        return if (json != null && json.isJsonObject) {
            val jsonObject = json.asJsonObject
            // remove takes "states" out of the object, so the loop below never reads it as a
            // property.
            val states = context.deserialize<MemberStates>(
                jsonObject.remove("states"),
                MemberStates::class.java
            )
            val properties = mutableMapOf<String, NERoomPropertyValue>()
            for ((key, value) in jsonObject.entrySet()) {
                // Entries that are not objects, or whose value is missing, null, an object or an
                // array, are skipped. For example, {"role":{"value":"host","time":5}} gives "host"
                // with time 5.
                val property = (if (value.isJsonObject) value.asJsonObject["value"] else null)
                if (property is JsonPrimitive) {
                    properties[key] = NERoomPropertyValue(
                        value.asJsonObject["value"].asString,
                        value.asJsonObject["time"].asLong
                    )
                }
            }
            MemberProperties(states, properties)
        } else {
            MemberProperties(MemberStates())
        }
    }
}
