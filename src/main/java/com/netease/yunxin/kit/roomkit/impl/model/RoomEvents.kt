/*
 * Turns room events pushed as JSON text into typed event objects. RoomEventFactory parses the text
 * and asks its Gson for a RoomEvent, which sends every event through RoomEventDeserializer. That
 * deserializer reads "cmd" and then has Gson fill the whole object as the concrete class from its
 * table; the Detail data classes here shape the "data" payloads of those classes. A command
 * outside the table becomes a custom message event, or a generic event with or without a sequence.
 * Any failure while parsing yields null from the factory instead of an exception.
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.netease.yunxin.kit.roomkit.impl.live.RoomLiveInfo
import com.netease.yunxin.kit.roomkit.impl.repository.GsonBuilder
import java.lang.reflect.Type

/**
 * A room-state event; the server numbers them one after another for each room.
 */
internal interface SequenceRoomEvent : RoomEvent {
  /**
   * Read from the event's "sequence" field. For commands outside the table, the presence of this
   * field decides between CommonSequenceRoomEvent and NonSequenceRoomEvent.
   */
  val sequence: Int
}

/**
 * Built for cmd 60. data is null when the payload has no live info or holds JSON null.
 */
data class RoomLiveChangeMessageEvent(
  override val sequence: Int,
  override val roomUuid: String,
  override val cmd: Int,
  val data: RoomLiveInfo?,
) : SequenceRoomEvent

data class MemberRef(val userUuid: String?)

data class MemberJoinDetail(val members: List<RoomMember>)

data class LeaveReason(val deviceId: String?, val type: String?)

/**
 * reason stays null when the server sends no leave reason for that member.
 */
data class LeftMember(val userUuid: String, val rtcUid: String?, val reason: LeaveReason?)

data class MemberLeaveDetail(val members: List<LeftMember>, val operator: MemberRef)

data class MemberNameChangeDetail(val member: MemberRef, val userName: String)

data class MemberRoleChangeDetail(val member: MemberRef, val role: String)

data class MemberPropertyUpdateDetail(val operated: MemberRef, val properties: MemberProperties)

data class MemberPropertyDeleteDetail(val operated: MemberRef, val key: String)

data class StreamUpdateDetail(val member: MemberRef, val operator: MemberRef, val streams: MemberStreams)

data class StreamDeleteDetail(val member: MemberRef, val operator: MemberRef, val streamType: String)

data class StreamResetDetail(val member: MemberRef)

data class RoomClosedDetail(val reason: String)

data class RoomPropertyUpdateDetail(val properties: RoomProperties, val operator: MemberRef)

data class RoomPropertyDeleteDetail(val key: String, val operator: MemberRef)

data class SeatUser(val uuid: String, val seatIndex: Int, val userUuid: String)

data class SeatOperator(val userUuid: String)

/**
 * autoAgree is null when the action's payload leaves it out. This class carries all ten seat
 * action commands, 80 to 89.
 */
data class SeatActionDetail(val seatUser: SeatUser, val operatorUser: SeatOperator, val autoAgree: Boolean?)

/**
 * valid is kept as the raw integer the server sends, not converted to a Boolean.
 */
data class SeatManagerChangeDetail(val uuid: String, val userUuid: String, val valid: Int)

data class SeatItemChangeDetail(val uuid: String, val seatList: List<SeatItem>)

/**
 * Turns a pushed event, {"cmd", "roomUuid", "sequence", "data"}, into its event class by its
 * command number; the server uses the same numbers.
 */
internal object RoomEventDeserializer : JsonDeserializer<RoomEvent> {
  const val ROOM_PROPERTY_UPDATE = 10
  const val ROOM_PROPERTY_DELETE = 11
  const val MEMBER_PROPERTY_UPDATE = 20
  const val MEMBER_PROPERTY_DELETE = 21
  const val MEMBER_JOIN_ROOM = 30
  const val MEMBER_LEAVE_ROOM = 31
  const val MEMBER_JOIN_RTC_CHANNEL = 32
  const val MEMBER_LEAVE_RTC_CHANNEL = 33
  const val MEMBER_JOIN_CHATROOM = 34
  const val MEMBER_LEAVE_CHATROOM = 35
  const val MEMBER_STREAM_UPDATE = 40
  const val MEMBER_STREAM_DELETE = 41
  const val MEMBER_STREAM_RESET = 42
  const val MEMBER_ROLE_CHANGE = 50
  const val MEMBER_NAME_CHANGE = 51
  const val ROOM_LIVE_CHANGE = 60
  const val ROOM_CLOSED = 70
  const val SEAT_REQUEST_SUBMITTED = 80
  const val SEAT_REQUEST_CANCELLED = 81
  const val SEAT_REQUEST_APPROVED = 82
  const val SEAT_REQUEST_REJECTED = 83
  const val SEAT_INVITATION_RECEIVED = 84
  const val SEAT_INVITATION_CANCELLED = 85
  const val SEAT_INVITATION_ACCEPTED = 86
  const val SEAT_INVITATION_REJECTED = 87
  const val SEAT_LEAVE = 88
  const val SEAT_KICKED = 89
  const val SEAT_MANAGER_CHANGE = 90
  const val SEAT_ITEM_CHANGE = 91
  // Inclusive range: cmd 1000 and cmd 99999 are custom messages, 999 is not. deserialize also
  // treats 98 and 99 as custom.
  val MESSAGE_CHANNEL_CUSTOM_MESSAGE_EVENT_TYPE_RANGE = 1000..99999

  // The fixed entries and the seat range have no keys in common, so the + adds entries and
  // replaces none. For example, cmd 84 maps to SeatActionEvent through associateWith, while 90 and
  // 91 have their own classes.
  private val types = mapOf(
    ROOM_PROPERTY_UPDATE to RoomPropertyUpdateEvent::class.java,
    ROOM_PROPERTY_DELETE to RoomPropertyDeleteEvent::class.java,
    MEMBER_PROPERTY_UPDATE to MemberPropertyUpdateEvent::class.java,
    MEMBER_PROPERTY_DELETE to MemberPropertyDeleteEvent::class.java,
    MEMBER_JOIN_ROOM to MemberJoinRoomEvent::class.java,
    MEMBER_LEAVE_ROOM to MemberLeaveRoomEvent::class.java,
    MEMBER_JOIN_RTC_CHANNEL to MemberJoinRtcChannelEvent::class.java,
    MEMBER_LEAVE_RTC_CHANNEL to MemberLeaveRtcChannelEvent::class.java,
    MEMBER_JOIN_CHATROOM to MemberJoinChatroomEvent::class.java,
    MEMBER_LEAVE_CHATROOM to MemberLeaveChatroomEvent::class.java,
    MEMBER_STREAM_UPDATE to MemberStreamUpdateEvent::class.java,
    MEMBER_STREAM_DELETE to MemberStreamDeleteEvent::class.java,
    MEMBER_STREAM_RESET to MemberStreamResetEvent::class.java,
    MEMBER_ROLE_CHANGE to MemberRoleChangeEvent::class.java,
    MEMBER_NAME_CHANGE to MemberNameChangeEvent::class.java,
    ROOM_LIVE_CHANGE to RoomLiveChangeMessageEvent::class.java,
    ROOM_CLOSED to RoomClosedEvent::class.java,
    SEAT_MANAGER_CHANGE to SeatManagerChangeEvent::class.java,
    SEAT_ITEM_CHANGE to SeatItemChangeEvent::class.java,
  ) + (SEAT_REQUEST_SUBMITTED..SEAT_KICKED).associateWith { SeatActionEvent::class.java }

  // Table lookup comes first. Custom message numbers are checked only when the table has no entry,
  // and the sequence test only after that.
  override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): RoomEvent {
    val obj = json.asJsonObject
    // Throws if the element is not an object or if "cmd" is missing or not a number. parseEvent
    // catches this and returns null.
    val cmd = obj["cmd"].asInt
    val type = types[cmd]
    return when {
      // The adapter is registered for RoomEvent exactly, so filling a concrete class uses Gson's
      // reflective adapter and does not loop back into this method.
      type != null -> context.deserialize(obj, type)
      // roomUuid is null when absent or JSON null. Gson maps data as Any to maps, lists, strings,
      // Double or Boolean. Missing or null data comes back null and is replaced with an empty
      // string, so the event always has a non-null payload.
      cmd == 98 || cmd == 99 || cmd in MESSAGE_CHANNEL_CUSTOM_MESSAGE_EVENT_TYPE_RANGE ->
        CustomMessageEvent(obj["roomUuid"]?.takeIf { !it.isJsonNull }?.asString, cmd,
          context.deserialize<Any>(obj["data"], Any::class.java) ?: "")
      // Only the key's presence counts: "sequence": null still selects the sequenced class.
      obj.has("sequence") -> context.deserialize(obj, CommonSequenceRoomEvent::class.java)
      else -> context.deserialize(obj, NonSequenceRoomEvent::class.java)
    }
  }
}

/**
 * The only entry point that gives events their typed classes, because only its Gson has the
 * deserializer registered.
 */
internal object RoomEventFactory {
  /**
   * Built once, on first parse. newBuilder copies the shared Gson's settings and adapters, and the
   * shared instance is left unchanged.
   */
  private val gson by lazy {
    GsonBuilder.gson.newBuilder().registerTypeAdapter(RoomEvent::class.java, RoomEventDeserializer).create()
  }

  /**
   * Null for a body that is not a room event.
   */
  fun parseEvent(data: String): RoomEvent? =
    runCatching { gson.fromJson(JsonParser.parseString(data), RoomEvent::class.java) }.getOrNull()

  /**
   * A null body returns null without any parsing.
   */
  fun parseEventFromChatroomChannel(data: String?): RoomEvent? = data?.let { parseEvent(it) }
}
