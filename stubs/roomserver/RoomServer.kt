// Stand-in for the room server, a small working replacement in process: an HTTP server on 127.0.0.1
// at a free port that keeps accounts, rooms (their templates, properties, members with their roles,
// streams and properties, live state and seats) in memory, answers the room SDK's endpoints, and
// pushes every change of room state to the room's members, as the next event of the room's sequence,
// through the stand-in IM server's pass-through. Sign-in is a plain stand-in: any account with a
// non-empty token is accepted. Another client (a test, the example's http line) calls it as the SDK
// does, with the user and token headers, and enters chat rooms and sends chat-room messages through
// its im/ endpoints ({"text"}, or {"file": path} of a file it has uploaded).
package roomserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder
import com.netease.nimlib.server.IMServer
import com.netease.yunxin.kit.roomkit.impl.model.RoomEventDeserializer
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import android.net.Uri
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.util.UUID

object RoomServer : IMServer.ChatroomListener {
  const val ROOM_NOT_FOUND = 1004
  const val ROOM_LOCKED = 1019
  const val BAD_PASSWORD = 1020
  const val MEMBER_NOT_FOUND = 1021
  const val ROOM_EXISTS = 1001
  const val ROLE_NOT_FOUND = 1002
  const val ROLE_FULL = 1003
  const val NO_PERMISSION = 1008
  const val UNAUTHORIZED = 402
  const val BAD_REQUEST = 400

  private val gson = Gson()
  private val rooms = LinkedHashMap<String, Room>()
  private var nextRtcUid = 1000L

  /** The base URL, with the server started on first use. */
  val url: String by lazy {
    IMServer.setChatroomListener(this)
    val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    server.createContext("/") { exchange -> answer(exchange) }
    server.start()
    "http://127.0.0.1:${server.address.port}/"
  }

  class Refused(val code: Int, message: String) : Exception(message)

  class Request(val user: String?, val token: String?, val clientType: String, val body: JsonObject) {
    val userUuid get() = user ?: throw Refused(UNAUTHORIZED, "not logged in")
  }

  class Member(val userUuid: String, var userName: String, val userIcon: String?, var role: String, val rtcUid: String, val clientType: String) {
    val streams = LinkedHashMap<String, Int>()
    val properties = LinkedHashMap<String, Map<String, Any>>()
    var inRtc = false
    var inChatroom = false
  }

  class Room(val uuid: String, var name: String, val template: Map<String, Any>, val password: String?, val resources: Map<String, Boolean>) {
    val members = LinkedHashMap<String, Member>()
    val properties = LinkedHashMap<String, Map<String, Any>>()
    var sequence = 0
    val rtcCid = if (resources["rtc"] == true) "cid-$uuid" else null
    var live: MutableMap<String, Any?>? = if (resources["live"] == true) mutableMapOf("state" to 0, "liveLayout" to 0) else null
    val startTime = System.currentTimeMillis()
    val seat = Seats(this)
  }

  private val routes = listOf<Pair<Regex, (Request, List<String>) -> Any?>>(
    Regex("POST v1/anonymous/login") to { _, _ -> account(UUID.randomUUID().toString(), UUID.randomUUID().toString()) },
    Regex("POST v1/login") to { r, _ -> account(r.userUuid, r.token?.takeIf { it.isNotEmpty() } ?: throw Refused(UNAUTHORIZED, "bad token")) },
    Regex("POST v1/checkToken") to { r, _ -> if (r.token.isNullOrEmpty()) throw Refused(1026, "token expired") else null },
    Regex("PUT v2/rooms/([^/]+)") to { r, p -> createRoom(p[0], r) },
    Regex("DELETE v2/rooms/([^/]+)") to { r, p -> endRoom(room(p[0]), r) },
    Regex("GET v2/rooms/([^/]+)/config") to { _, p -> room(p[0]).template },
    Regex("GET v1/rooms/([^/]+)/snapshot") to { r, p -> room(p[0]).let { member(it, r.userUuid); mapOf("sequence" to it.sequence, "snapshot" to snapshot(it)) } },
    Regex("POST v1/rooms/([^/]+)/entry") to { r, p -> join(room(p[0]), r) },
    Regex("PUT v1/rooms/([^/]+)/properties/([^/]+)") to { r, p -> updateRoomProperty(room(p[0]), p[1], r) },
    Regex("DELETE v1/rooms/([^/]+)/properties/([^/]+)") to { r, p -> deleteRoomProperty(room(p[0]), p[1], r) },
    Regex("POST v1/rooms/([^/]+)/members/joinRtc") to { r, p -> inRtc(room(p[0]), r.userUuid, true) },
    Regex("POST v1/rooms/([^/]+)/members/leaveRtc") to { r, p -> inRtc(room(p[0]), r.userUuid, false) },
    Regex("PUT v1/rooms/([^/]+)/members/([^/]+)/properties/([^/]+)") to { r, p -> memberProperty(room(p[0]), p[1], p[2], r) },
    Regex("DELETE v1/rooms/([^/]+)/members/([^/]+)/properties/([^/]+)") to { r, p -> memberProperty(room(p[0]), p[1], p[2], r) },
    Regex("PUT v1/rooms/([^/]+)/members/([^/]+)/streams/([^/]+)") to { r, p -> stream(room(p[0]), p[1], p[2], true, r) },
    Regex("DELETE v1/rooms/([^/]+)/members/([^/]+)/streams/([^/]+)") to { r, p -> stream(room(p[0]), p[1], p[2], false, r) },
    Regex("PUT v1/rooms/([^/]+)/members/([^/]+)") to { r, p -> changeMember(room(p[0]), p[1], r) },
    Regex("DELETE v1/rooms/([^/]+)/members/([^/]+)") to { r, p -> leave(room(p[0]), p[1], r) },
    Regex("POST v1/rooms/([^/]+)/members/([^/]+)/handoverRole") to { r, p -> handOver(room(p[0]), p[1], r) },
    Regex("POST v1/rooms/([^/]+)/members/([^/]+)/send") to { r, p -> send(room(p[0]), listOf(p[1]), r) },
    Regex("POST v1/rooms/([^/]+)/send") to { r, p -> room(p[0]).let { send(it, it.members.keys.filter { u -> u != r.user }, r) } },
    Regex("(PUT|POST|DELETE) v1/([^/]+)/live/(start|update|end)") to { r, p -> live(room(p[1]), p[2], r) },
    Regex("(GET|POST) v1/rooms/([^/]+)/seat/(.+)") to { r, p -> room(p[1]).seat.handle(p[2], r) },
  )

  private val imRoutes = listOf<Pair<Regex, (Request, List<String>) -> Any?>>(
    Regex("POST im/chatrooms/([^/]+)/enter") to { r, p -> IMServer.enter(p[0], r.userUuid, r.body.string("nick"), null).also { if (it != IMServer.OK) throw Refused(it, "cannot enter") }; null },
    Regex("POST im/chatrooms/([^/]+)/exit") to { r, p -> IMServer.exit(p[0], r.userUuid); null },
    Regex("POST im/chatrooms/([^/]+)/messages") to { r, p -> chat(p[0], r) },
    Regex("GET im/inbox") to { r, _ -> IMServer.inbox(r.userUuid).map { if (it is String) it else gson.toJsonTree(it) } },
  )

  private fun answer(exchange: HttpExchange) {
    val path = exchange.requestURI.path.trimStart('/')
    val body = exchange.requestBody.reader().readText().let { if (it.isBlank()) JsonObject() else JsonParser.parseString(it).asJsonObject }
    val query = exchange.requestURI.rawQuery?.split("&")?.associate {
      it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
    }.orEmpty()
    val headers = exchange.requestHeaders
    val request = Request(headers.getFirst("user"), headers.getFirst("token"), headers.getFirst("clientType") ?: "android", body)
    // The app key segment is cut off without any check, so every app key reaches the same rooms
    // and accounts, whereas the real server keeps each app's data apart.
    val target = "${exchange.requestMethod} " + path.replace(Regex("^scene/apps/[^/]+/"), "")
    if (target == "GET whiteboard") return whiteboard(exchange, query)
    val envelope = mutableMapOf<String, Any?>("requestId" to UUID.randomUUID().toString(), "ts" to System.currentTimeMillis())
    try {
      val (pattern, handler) = (routes + imRoutes).firstOrNull { it.first.matches(target) } ?: throw Refused(404, "no $target")
      val data = synchronized(this) { handler(request, pattern.matchEntire(target)!!.groupValues.drop(1)) }
      envelope += mapOf("code" to 0, "msg" to "Success", "data" to data)
    } catch (e: Refused) {
      envelope += mapOf("code" to e.code, "msg" to e.message)
    }
    respond(exchange, 200, "application/json", gson.toJson(envelope))
  }

  private fun respond(exchange: HttpExchange, status: Int, type: String, text: String) {
    val bytes = text.toByteArray()
    exchange.responseHeaders.add("Content-Type", type)
    exchange.sendResponseHeaders(status, bytes.size.toLong())
    exchange.responseBody.use { it.write(bytes) }
  }

  /** The whiteboard page, for a member of the room whose whiteboard auth checks out. */
  private fun whiteboard(exchange: HttpExchange, query: Map<String, String>) {
    val member = synchronized(this) { rooms[query["roomUuid"]]?.members?.get(query["account"]) }
    val signed = query["checksum"] == checksum(query["nonce"].orEmpty(), query["curTime"].orEmpty())
    if (member == null || !signed) respond(exchange, 403, "text/plain", "not allowed") else respond(exchange, 200, "text/html", WHITEBOARD_PAGE)
  }

  /**
   * The real server's checksum also takes the app secret. This one hashes only the nonce and the
   * time, so it matches whenever the query repeats the nonce and curTime that join handed out.
   */
  private fun checksum(nonce: String, curTime: String) =
    MessageDigest.getInstance("SHA-1").digest((nonce + curTime).toByteArray()).joinToString("") { "%02x".format(it) }

  /**
   * The IM and RTC keys are the fixed strings "im-key" and "rtc-key", and the IM token is the user
   * token itself. The real server returns the app's own keys and its own IM token.
   */
  private fun account(user: String, token: String) =
    mapOf("userUuid" to user, "userToken" to token, "imKey" to "im-key", "imToken" to token, "rtcKey" to "rtc-key")

  private fun room(uuid: String) = rooms[uuid] ?: throw Refused(ROOM_NOT_FOUND, "room $uuid does not exist")

  private fun member(room: Room, uuid: String) = room.members[uuid] ?: throw Refused(MEMBER_NOT_FOUND, "$uuid is not in the room")

  @Suppress("UNCHECKED_CAST")
  private fun roles(room: Room) = room.template["roleConfigs"] as Map<String, Map<String, Any>>

  private fun isHost(room: Room, uuid: String?) = roles(room)[room.members[uuid]?.role]?.get("superRole") == true

  private fun requireSelfOrHost(room: Room, target: String, request: Request) {
    if (target != request.userUuid && !isHost(room, request.user)) throw Refused(NO_PERMISSION, "only the host may do this")
  }

  private fun JsonObject.string(key: String) = get(key)?.takeIf { !it.isJsonNull }?.asString

  private fun ref(uuid: String?) = mapOf("userUuid" to uuid)

  private fun value(value: Any) = mapOf("value" to value, "time" to System.currentTimeMillis())

  /** Pushes an event to the room's members; a room-state event is numbered by the room's sequence. */
  fun push(room: Room, cmd: Int, data: Any?, sequenced: Boolean = true, to: Collection<String> = room.members.keys.toList()) {
    val event = mutableMapOf("cmd" to cmd, "roomUuid" to room.uuid, "data" to data)
    if (sequenced) event["sequence"] = ++room.sequence
    val json = gson.toJson(event)
    to.forEach { IMServer.passthrough(it, json) }
  }

  private fun createRoom(uuid: String, request: Request): Any? {
    if (uuid in rooms) throw Refused(ROOM_EXISTS, "room $uuid exists")
    val template = TEMPLATES[request.body["templateId"]?.asInt] ?: throw Refused(BAD_REQUEST, "no such template")
    val resources = request.body.getAsJsonObject("config").getAsJsonObject("resources").entrySet().associate { it.key to it.value.asBoolean }
    val room = Room(uuid, request.body.string("roomName") ?: uuid, template, request.body.string("password"), resources)
    request.body.getAsJsonObject("properties")?.entrySet()?.forEach { (key, value) ->
      if (key == "roomSeat") room.seat.init(value.asJsonObject) else room.properties[key] = value(value.asJsonObject["value"].asString)
    }
    if (resources["chatroom"] == true) IMServer.createChatroom(uuid)
    rooms[uuid] = room
    return null
  }

  private fun endRoom(room: Room, request: Request): Any? {
    if (!isHost(room, request.user)) throw Refused(NO_PERMISSION, "only the host may end the room")
    push(room, RoomEventDeserializer.ROOM_CLOSED, mapOf("reason" to "CLOSE_BY_MEMBER"))
    rooms.remove(room.uuid)
    IMServer.closeChatroom(room.uuid)
    return null
  }

  private fun detail(room: Room): Map<String, Any?> {
    val properties = LinkedHashMap<String, Any?>(room.properties)
    if (room.resources["chatroom"] == true) properties["chatRoom"] = mapOf("chatroomId" to room.uuid)
    if (room.resources["whiteboard"] == true) properties["whiteboard"] = emptyMap<String, Any>()
    if (room.resources["rtc"] == true) properties["rtc"] = mapOf("startTime" to room.startTime)
    // The record id is only built from the room uuid. No recording is ever started, unlike on the
    // real server.
    if (room.resources["record"] == true) properties["record"] = mapOf("recordId" to "record-${room.uuid}")
    room.live?.let { properties["live"] = it }
    room.seat.property()?.let { properties["roomSeat"] = it }
    return mapOf("roomUuid" to room.uuid, "roomName" to room.name, "rtcCid" to room.rtcCid, "password" to room.password,
      "livePassword" to room.live?.get("password"), "properties" to properties)
  }

  private fun json(member: Member) = mapOf(
    "userUuid" to member.userUuid, "rtcUid" to member.rtcUid, "userName" to member.userName, "userIcon" to member.userIcon,
    "role" to member.role, "clientType" to member.clientType,
    "streams" to member.streams.mapValues { mapOf("value" to it.value) },
    "properties" to member.properties + ("states" to mapOf("isInRtcChannel" to member.inRtc, "isInChatroom" to member.inChatroom)),
  )

  private fun snapshot(room: Room) = mapOf("room" to detail(room), "members" to room.members.values.map { json(it) })

  private fun join(room: Room, request: Request): Any {
    val role = request.body.string("role") ?: "member"
    val config = roles(room)[role] ?: throw Refused(ROLE_NOT_FOUND, "no role $role")
    if (room.properties["lock"]?.get("value") == "1" && config["superRole"] != true) throw Refused(ROOM_LOCKED, "the room is locked")
    if (room.password != null && room.password != request.body.string("password")) throw Refused(BAD_PASSWORD, "bad password")
    if (room.members.values.count { it.role == role && it.userUuid != request.user } >= (config["limit"] as Number).toInt()) {
      throw Refused(ROLE_FULL, "role $role is full")
    }
    val member = Member(request.userUuid, request.body.string("userName") ?: request.userUuid, request.body.string("avatar"), role,
      (nextRtcUid++).toString(), request.clientType.uppercase())
    request.body.getAsJsonObject("initialProperties")?.entrySet()?.forEach { (key, value) ->
      member.properties[key] = value(value.asJsonObject["value"].asString)
    }
    room.members[member.userUuid] = member
    push(room, RoomEventDeserializer.MEMBER_JOIN_ROOM, mapOf("members" to listOf(json(member))))
    val nonce = UUID.randomUUID().toString()
    val curTime = System.currentTimeMillis()
    val wbAuth = mapOf("nonce" to nonce, "curTime" to curTime, "checksum" to checksum(nonce, curTime.toString()))
    // The RTC token is just "token-" plus the member's RTC uid (for example "token-1000" for the
    // first member who joins), and inRtc returns the same string. The real server issues a signed
    // token and the app's RTC key.
    return mapOf("room" to detail(room), "member" to json(member) + mapOf("rtcKey" to "rtc-key", "rtcToken" to "token-${member.rtcUid}", "wbAuth" to wbAuth))
  }

  private fun leave(room: Room, target: String, request: Request): Any? {
    requireSelfOrHost(room, target, request)
    val member = member(room, target)
    val reason = mapOf("type" to if (target == request.user) "LEAVE_BY_SELF" else "KICK_OUT")
    push(room, RoomEventDeserializer.MEMBER_LEAVE_ROOM, mapOf(
      "members" to listOf(mapOf("userUuid" to target, "rtcUid" to member.rtcUid, "reason" to reason)), "operator" to ref(request.user)))
    room.members.remove(target)
    IMServer.exit(room.uuid, target)
    return null
  }

  private fun updateRoomProperty(room: Room, key: String, request: Request): Any? {
    val value = request.body["value"].asString
    when (key) {
      "lock" -> if (!isHost(room, request.user)) throw Refused(NO_PERMISSION, "only the host may lock the room")
      "wbSharingUuid" -> {
        if (room.resources["whiteboard"] != true) throw Refused(BAD_REQUEST, "no whiteboard in this room")
        val sharing = room.properties[key]?.get("value")
        if (sharing != null && sharing != value) throw Refused(NO_PERMISSION, "$sharing is sharing the whiteboard")
      }
    }
    room.properties[key] = value(value)
    push(room, RoomEventDeserializer.ROOM_PROPERTY_UPDATE, mapOf("properties" to mapOf(key to room.properties[key]), "operator" to ref(request.user)))
    return null
  }

  private fun deleteRoomProperty(room: Room, key: String, request: Request): Any? {
    if (key == "lock" && !isHost(room, request.user)) throw Refused(NO_PERMISSION, "only the host may unlock the room")
    room.properties.remove(key) ?: throw Refused(BAD_REQUEST, "no property $key")
    push(room, RoomEventDeserializer.ROOM_PROPERTY_DELETE, mapOf("key" to key, "operator" to ref(request.user)))
    return null
  }

  private fun memberProperty(room: Room, target: String, key: String, request: Request): Any? {
    requireSelfOrHost(room, target, request)
    val member = member(room, target)
    if (request.body.has("value")) {
      member.properties[key] = value(request.body["value"].asString)
      push(room, RoomEventDeserializer.MEMBER_PROPERTY_UPDATE, mapOf("operated" to ref(target), "properties" to mapOf(key to member.properties[key])))
    } else {
      member.properties.remove(key) ?: throw Refused(BAD_REQUEST, "no property $key")
      push(room, RoomEventDeserializer.MEMBER_PROPERTY_DELETE, mapOf("operated" to ref(target), "key" to key))
    }
    return null
  }

  @Suppress("UNCHECKED_CAST")
  private fun stream(room: Room, target: String, type: String, on: Boolean, request: Request): Any? {
    requireSelfOrHost(room, target, request)
    val member = member(room, target)
    if (on) {
      val permissions = room.template["permissions"] as Map<String, Map<String, Map<String, Map<String, List<String>>>>>
      val roles = permissions["member"]?.get("streams")?.get(type)?.get("roles").orEmpty()
      if (roles.isNotEmpty() && member.role !in roles && "${member.role}.self" !in roles) {
        throw Refused(NO_PERMISSION, "role ${member.role} may not send $type")
      }
      member.streams[type] = 1
      push(room, RoomEventDeserializer.MEMBER_STREAM_UPDATE, mapOf("member" to ref(target), "operator" to ref(request.user), "streams" to mapOf(type to mapOf("value" to 1))))
    } else {
      member.streams.remove(type)
      push(room, RoomEventDeserializer.MEMBER_STREAM_DELETE, mapOf("member" to ref(target), "operator" to ref(request.user), "streamType" to type))
    }
    return null
  }

  private fun changeMember(room: Room, target: String, request: Request): Any? {
    val member = member(room, target)
    request.body.string("name")?.let {
      requireSelfOrHost(room, target, request)
      member.userName = it
      push(room, RoomEventDeserializer.MEMBER_NAME_CHANGE, mapOf("member" to ref(target), "userName" to it))
    }
    request.body.string("role")?.let { setRole(room, member, it, request) }
    return null
  }

  private fun setRole(room: Room, member: Member, role: String, request: Request) {
    if (!isHost(room, request.user)) throw Refused(NO_PERMISSION, "only the host may change roles")
    val config = roles(room)[role] ?: throw Refused(ROLE_NOT_FOUND, "no role $role")
    if (room.members.values.count { it.role == role } >= (config["limit"] as Number).toInt()) throw Refused(ROLE_FULL, "role $role is full")
    member.role = role
    push(room, RoomEventDeserializer.MEMBER_ROLE_CHANGE, mapOf("member" to ref(member.userUuid), "role" to role))
  }

  private fun handOver(room: Room, target: String, request: Request): Any? {
    val host = member(room, request.userUuid)
    val member = member(room, target)
    if (!isHost(room, host.userUuid)) throw Refused(NO_PERMISSION, "only the host may hand over the role")
    val role = host.role
    host.role = "member"
    push(room, RoomEventDeserializer.MEMBER_ROLE_CHANGE, mapOf("member" to ref(host.userUuid), "role" to host.role))
    member.role = role
    push(room, RoomEventDeserializer.MEMBER_ROLE_CHANGE, mapOf("member" to ref(target), "role" to role))
    return null
  }

  private fun send(room: Room, to: List<String>, request: Request): Any? {
    member(room, request.userUuid)
    to.forEach { member(room, it) }
    val data = mapOf("operatorMember" to ref(request.user), "message" to request.body.string("data"))
    push(room, request.body["commandId"].asInt, data, false, to)
    return null
  }

  private fun inRtc(room: Room, user: String, on: Boolean): Any? {
    val member = member(room, user)
    room.rtcCid ?: throw Refused(BAD_REQUEST, "no RTC in this room")
    member.inRtc = on
    push(room, if (on) RoomEventDeserializer.MEMBER_JOIN_RTC_CHANNEL else RoomEventDeserializer.MEMBER_LEAVE_RTC_CHANNEL, mapOf("members" to listOf(ref(user))))
    return if (on) "token-${member.rtcUid}" else null
  }

  override fun onEnter(roomId: String, account: String) = chatroom(roomId, account, true)

  override fun onExit(roomId: String, account: String) = chatroom(roomId, account, false)

  @Synchronized
  private fun chatroom(roomId: String, account: String, on: Boolean) {
    val room = rooms[roomId] ?: return
    val member = room.members[account] ?: return
    member.inChatroom = on
    push(room, if (on) RoomEventDeserializer.MEMBER_JOIN_CHATROOM else RoomEventDeserializer.MEMBER_LEAVE_CHATROOM, mapOf("members" to listOf(ref(account))))
  }

  private fun chat(roomId: String, request: Request): Any? {
    val file = request.body.string("file")?.let { File(it) }
    val message = if (file == null) ChatRoomMessageBuilder.createChatRoomTextMessage(roomId, request.body.string("text")) else {
      ChatRoomMessageBuilder.createChatRoomFileMessage(roomId, file, file.name).apply { attachment.url = Uri.fromFile(file).toString() }
    }
    message.remoteExtension = mapOf("fromAccount" to request.userUuid)
    request.body.getAsJsonArray("toAccounts")?.map { it.asString }?.let {
      message.toAccounts = it
      message.remoteExtension = mapOf("fromAccount" to request.userUuid, "toAccounts" to it)
    }
    val code = IMServer.send(message, request.userUuid)
    if (code != IMServer.OK) throw Refused(code, "cannot send")
    return mapOf("uuid" to message.uuid)
  }

  private fun live(room: Room, action: String, request: Request): Any? {
    val live = room.live ?: throw Refused(BAD_REQUEST, "no live in this room")
    if (!isHost(room, request.user)) throw Refused(NO_PERMISSION, "only the host may run the live stream")
    when (action) {
      "end" -> live["state"] = 3
      else -> {
        listOf("title", "liveLayout", "password", "liveChatRoomIndependent", "liveAVRoomUids", "extensionConfig").forEach {
          live[it] = request.body[it]
        }
        if (action == "start") {
          // No stream is pushed or served. The push and RTMP addresses point at loopback, and the
          // FLV and HLS paths on this server match no route, so a fetch gets the 404 envelope. The
          // real server hands out working media addresses.
          live += mapOf("taskId" to "task-${room.uuid}", "chatRoomId" to room.uuid, "pushUrl" to "rtmp://127.0.0.1/live/${room.uuid}",
            "pullRtmpUrl" to "rtmp://127.0.0.1/live/${room.uuid}", "pullHttpUrl" to "${url}live/${room.uuid}.flv",
            "pullHlsUrl" to "${url}live/${room.uuid}.m3u8", "pullRtsUrl" to null, "state" to 1)
        }
      }
    }
    push(room, RoomEventDeserializer.ROOM_LIVE_CHANGE, live)
    return if (action == "end") null else live
  }

  /**
   * This page is only a blank canvas that paints 2-pixel squares under a pressed pointer after
   * setEnableDraw(true). It keeps no strokes and shares nothing between members, unlike the real
   * whiteboard.
   */
  private const val WHITEBOARD_PAGE = """<!DOCTYPE html>
<html><body style="margin:0">
<canvas id="board" style="width:100%;height:100%;background:#fff"></canvas>
<script>
var drawing = false, board = document.getElementById('board'), pen = board.getContext('2d');
function setEnableDraw(enable) { drawing = enable; }
board.onpointermove = function (e) { if (drawing && e.buttons) pen.fillRect(e.offsetX, e.offsetY, 2, 2); };
</script>
</body></html>"""

  private val TEMPLATES: Map<Int, Map<String, Any>> = mapOf(
    1 to template("meeting", audio = emptyList(), video = emptyList()),
    2 to template("webinar", audio = listOf("host", "cohost"), video = listOf("host", "cohost")),
  )

  private fun template(sceneType: String, audio: List<String>, video: List<String>) = mapOf(
    "sceneType" to sceneType,
    "roleConfigs" to mapOf(
      "host" to mapOf("limit" to 1, "superRole" to true, "params" to mapOf(
        "video" to mapOf("width" to 1280, "height" to 720, "fps" to 30),
        "audio" to mapOf("profile" to "STANDARD", "scenario" to "SPEECH"),
        "screen" to mapOf("videoProfile" to "HD1080P"))),
      "cohost" to mapOf("limit" to 4, "superRole" to false, "params" to emptyMap<String, Any>()),
      "member" to mapOf("limit" to 100, "superRole" to false, "params" to emptyMap<String, Any>()),
    ),
    "permissions" to mapOf("member" to mapOf("streams" to mapOf(
      "audio" to mapOf("roles" to audio), "video" to mapOf("roles" to video), "subVideo" to mapOf("roles" to video)))),
  )
}
