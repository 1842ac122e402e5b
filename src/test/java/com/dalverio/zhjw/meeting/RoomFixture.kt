/*
 * Base for the Robolectric test classes: each instance starts a Dart harness, initializes the room
 * kit against RoomServer.url under a fresh random account, and logs out after every test. Helpers
 * wrap Pigeon calls to the auth and room services as positional argument lists. A test usually
 * calls login, then createRoom, then join (newRoom does all three), and reads what Dart received
 * through events or awaitEvent. OtherClient instances act as extra members that reach the room
 * server over HTTP.
 */
package com.dalverio.zhjw.meeting

import org.junit.After
import roomserver.RoomServer
import java.util.UUID

/**
 * The app with the room kit initialized against the stand-in room server and logged in, and helpers
 * to make rooms, join them, and read the room events Dart gets.
 */
abstract class RoomFixture {
  val dart = Dart.start()
  val server = RoomServer.url
  val account = "user-" + UUID.randomUUID()

  init {
    // Runs in the constructor, so it precedes every helper call; the config points both the room
    // server and the whiteboard page URL at the same server.
    dart.pigeon("RoomKitApi", "initialize", listOf(listOf("appKey", false, """{"roomKitServerConfig":{"roomServer":"$server"},"whiteboardServerConfig":{"webViewUrl":"${server}whiteboard"}}""", null, false)))
  }

  @After
  fun logout() {
    dart.pigeon("AuthServiceApi", "logout")
  }

  /** The code of a Pigeon reply carrying a SimpleResponse. */
  fun code(reply: Any?) = ((reply as List<*>)[0] as List<*>)[0]

  fun login(user: String = account) = dart.pigeon("AuthServiceApi", "login", listOf(user, "token"))

  fun createRoom(room: String, template: Long = 1, password: String? = null, properties: Map<String, String>? = null, live: Boolean = true, chatroom: Boolean = true) =
    dart.pigeon("RoomServiceApi", "createRoom", listOf(listOf(room, "Room $room", template, password, properties), listOf(false, live, true, chatroom, true)))

  /**
   * Returns the first element of the reply, the code, message and data list, which tests read as
   * joined[0] and joined[2].
   */
  fun join(room: String, role: String = "host", password: String? = null): List<*> =
    ((dart.pigeon("RoomServiceApi", "joinRoom", listOf(listOf(room, "Me", null, role, password, null), emptyList<Any>())) as List<*>)[0] as List<*>)

  /**
   * The UUID is made once and also returns it unchanged, so createRoom, join and the result all
   * use the same id; for example, UUID abc gives room-abc in all three.
   */
  fun newRoom(template: Long = 1): String = "room-" + UUID.randomUUID().also {
    login()
    createRoom("room-$it", template)
    join("room-$it")
  }

  fun other(name: String = "other") = OtherClient("$name-" + UUID.randomUUID(), server)

  /**
   * Enters the room through the server's entry endpoint rather than Pigeon, so the app sees this
   * member only through pushed events; the role defaults to member.
   */
  fun OtherClient.join(room: String, role: String = "member") =
    call("POST", "scene/apps/appKey/v1/rooms/$room/entry", mapOf("userName" to user, "role" to role))

  /** The arguments of each call Dart got on a room event sink's method. */
  fun events(method: String, sink: String = "RoomEventSink") = dart.events("dev.flutter.pigeon.$sink.$method").map { it as List<*> }

  /**
   * Waits until at least count calls have arrived on the sink, then returns all of them, including
   * any that came earlier.
   */
  fun awaitEvent(method: String, sink: String = "RoomEventSink", count: Int = 1): List<List<*>> {
    dart.waitFor { events(method, sink).size >= count }
    return events(method, sink)
  }
}
