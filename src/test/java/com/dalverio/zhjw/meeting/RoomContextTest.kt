/*
 * Robolectric tests for RoomContextApi and MessageServiceApi: renaming, role changes, kicking,
 * properties, locking and custom messages. Each action is made through dart.pigeon and confirmed
 * by the event it raises. Where another user is involved, it is also confirmed by what that user's
 * client sees on the server.
 */
package com.dalverio.zhjw.meeting

import com.google.gson.Gson
import com.netease.nimlib.server.IMServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RoomContextTest : RoomFixture() {
  /**
   * Varargs become the positional argument list of the pigeon call.
   */
  private fun context(method: String, vararg arguments: Any?) = dart.pigeon("RoomContextApi", method, arguments.toList())

  @Test
  fun changesNamesAndRoles() {
    val room = newRoom()
    val bob = other("bob").apply { join(room) }
    assertEquals(0L, code(context("changeMyName", room, "Alice")))
    assertEquals(listOf(room, account, "Alice", null, null), awaitEvent("onMemberNameChanged")[0][0])
    // Bob reads the room snapshot over HTTP, confirming the rename reached the server and not only
    // the local event.
    val members = (bob.call("GET", "scene/apps/appKey/v1/rooms/$room/snapshot")["data"] as Map<*, *>)["snapshot"] as Map<*, *>
    assertEquals("Alice", ((members["members"] as List<*>)[0] as Map<*, *>)["userName"])
    assertEquals(0L, code(context("changeMemberRole", room, bob.user, "cohost")))
    // A role name the room does not define is refused with a non-zero code.
    assertEquals(1002L, code(context("changeMemberRole", room, bob.user, "emperor")))
    assertEquals(listOf("cohost", bob.user), awaitEvent("onMemberRoleChanged")[0][0].let { listOf(((it as List<*>)[1] as List<*>)[2], it[2]) })
    assertEquals(0L, code(context("handOverMyRole", room, bob.user)))
    // Three role events in total: the cohost change, then two from the handover. This client
    // becomes member and bob becomes host, so the refused change raised none.
    val roles = awaitEvent("onMemberRoleChanged", count = 3).drop(1).map { (it[0] as List<*>).let { e -> e[2] to (e[1] as List<*>)[2] } }
    assertEquals(listOf(account to "member", bob.user to "host"), roles)
  }

  @Test
  fun kicksOthersOutAndIsKickedOut() {
    val room = newRoom()
    val bob = other("bob").apply { join(room) }
    assertEquals(0L, code(context("kickMemberOut", room, bob.user)))
    assertEquals(listOf(bob.user), (awaitEvent("onMemberLeaveRoom")[0][0] as List<*>)[2])
    val host = other("host")
    // A separate room hosted by another client, so that this client joins as an ordinary member
    // who can be removed.
    host.call("PUT", "scene/apps/appKey/v2/rooms/host-$room", mapOf("templateId" to 1, "roomName" to "Hosted",
      "config" to mapOf("resources" to mapOf("rtc" to true, "chatroom" to true))))
    host.join("host-$room", "host")
    join("host-$room", "member")
    host.call("DELETE", "scene/apps/appKey/v1/rooms/host-$room/members/$account")
    // Removal by the host ends the room for this client, with the reason "kickOut".
    assertEquals(listOf("host-$room", "kickOut"), awaitEvent("onRoomEnd")[0])
  }

  @Test
  fun updatesAndDeletesProperties() {
    val room = newRoom()
    context("updateRoomProperty", room, "topic", "plans", null)
    assertEquals(listOf(room, null, mapOf("topic" to "plans")), awaitEvent("onRoomPropertiesChanged")[0][0])
    context("deleteRoomProperty", room, "topic")
    // The deleted event carries the value that was removed, not just the key.
    assertEquals(listOf(room, null, mapOf("topic" to "plans")), awaitEvent("onRoomPropertiesDeleted")[0][0])
    context("updateMemberProperty", room, account, "mood", "happy")
    assertEquals(listOf(room, account, mapOf("mood" to "happy")), awaitEvent("onMemberPropertiesChanged")[0][0])
    context("deleteMemberProperty", room, account, "mood")
    assertEquals(listOf(room, account, mapOf("mood" to "happy")), awaitEvent("onMemberPropertiesDeleted")[0][0])
    // An unknown room fails the same way for every context method.
    assertEquals(listOf(listOf(-1L, "Room context not found")), context("changeMyName", "nowhere", "Alice"))
  }

  @Test
  fun lockedRoomsRefuseNewMembers() {
    val room = newRoom()
    assertEquals(0L, code(context("lockRoom", room)))
    assertEquals(listOf(room, true), awaitEvent("onRoomLockStateChanged")[0][0])
    // The server's JSON code is parsed into a Double, so the comparison uses 1019.0. A locked room
    // refuses a new client.
    assertEquals(1019.0, other().join(room)["code"])
    context("unlockRoom", room)
    assertEquals(listOf(room, false), awaitEvent("onRoomLockStateChanged", count = 2)[1][0])
    // After unlocking, a fresh client joins with code 0.
    assertEquals(0.0, other().join(room)["code"])
  }

  @Test
  fun sendsAndReceivesCustomMessages() {
    val room = newRoom()
    val bob = other("bob").apply { join(room) }
    assertEquals(0L, code(dart.pigeon("MessageServiceApi", "sendCustomMessage", listOf(room, bob.user, 1001L, "hi"))))
    // The message reaches bob's inbox as a JSON string. It is parsed here to check that the sender
    // is wrapped as operatorMember next to the message.
    val received = Gson().fromJson(IMServer.inbox(bob.user).last() as String, Map::class.java)
    assertEquals(mapOf("operatorMember" to mapOf("userUuid" to account), "message" to "hi"), received["data"])
    // Bob sends a command through the server's member endpoint. It arrives on the MessageEventSink
    // channel as a pass-through message carrying its command id and data.
    bob.call("POST", "scene/apps/appKey/v1/rooms/$room/members/$account/send", mapOf("commandId" to 1002, "data" to "yo"))
    assertEquals(listOf(room, bob.user, 1002L, "yo"), awaitEvent("onReceivePassThroughMessage", "MessageEventSink")[0][0])
  }
}
