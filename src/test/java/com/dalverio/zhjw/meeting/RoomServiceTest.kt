/*
 * Exercises auth and room services through the fixture: login and logout with their status events,
 * dynamic-token login and renewal through the Kotlin API, creating and joining rooms with
 * properties, remote members and passwords, member join and leave events, and leaving versus
 * ending a room. Each test uses the fixture's random account, and the fixture logs out afterwards.
 */
package com.dalverio.zhjw.meeting

import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.api.NERoomKit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RoomServiceTest : RoomFixture() {
  @Test
  fun logsInOnceThenOut() {
    assertEquals(0L, code(login()))
    assertEquals(listOf(true), dart.pigeon("AuthServiceApi", "isLoggedIn"))
    assertEquals(listOf(listOf("LoggedIn", true)), awaitEvent("onAuthStatusChanged", "AuthStatusEventSink").last())
    // A second login while logged in is refused with -1 instead of being repeated.
    assertEquals(listOf(listOf(-1L, "Already logged in")), login())
    assertEquals(0L, code(dart.pigeon("AuthServiceApi", "logout")))
    // count = 2 waits for the event that follows the login event, so last() is the logout.
    assertEquals(listOf(listOf("LoggedOut", false)), awaitEvent("onAuthStatusChanged", "AuthStatusEventSink", 2).last())
  }

  @Test
  fun logsInByDynamicTokenAndRenewsIt() {
    val auth = NERoomKit.instance.authService
    val codes = mutableListOf<Int>()
    // One callback collects every result code in call order; each waitFor makes the next call
    // start only after the previous one has answered.
    val callback = NECallback<Unit> { code, _, _ -> codes += code }
    auth.loginByDynamicToken(account, "dynamic", callback)
    dart.waitFor { codes.size == 1 }
    auth.renewToken("renewed", callback)
    dart.waitFor { codes.size == 2 }
    auth.renewToken("", callback)
    dart.waitFor { codes.size == 3 }
    // The two non-empty tokens give 0, and renewing with an empty token gives 1026.
    assertEquals(listOf(0, 0, 1026), codes)
  }

  @Test
  fun createsAndJoinsRoomsWithTheirPassword() {
    login()
    assertEquals(0L, code(createRoom("open-$account", properties = mapOf("topic" to "plans"))))
    val kofi = other("kofi").apply { join("open-$account") }
    val joined = join("open-$account")
    assertEquals(0L, joined[0])
    // The snapshot is positional: index 0 and 1 are id and name, 5 the properties, 6 the local
    // member, 7 the remote members; a member's role sits at index 2 of its index-3 list.
    val snapshot = joined[2] as List<*>
    assertEquals(listOf("open-$account", "Room open-$account"), snapshot.take(2))
    assertEquals(mapOf("topic" to "plans"), snapshot[5])
    assertEquals(listOf(account, "Me"), (snapshot[6] as List<*>).take(2))
    assertEquals("host", ((snapshot[6] as List<*>)[3] as List<*>)[2])
    val remote = (snapshot[7] as List<*>).single() as List<*>
    assertEquals(listOf(kofi.user, kofi.user, "member"), listOf(remote[0], remote[1], (remote[3] as List<*>)[2]))
    createRoom("closed-$account", password = "secret")
    // The wrong password gives code 1020 with the server's message and null data.
    assertEquals(listOf(1020L, "bad password", null), join("closed-$account", password = "wrong"))
  }

  @Test
  fun othersJoiningAndLeavingReachDart() {
    val room = newRoom()
    val bob = other("bob")
    bob.join(room)
    val joined = awaitEvent("onMemberJoinRoom")[0][0] as List<*>
    assertEquals(bob.user, ((joined[1] as List<*>)[0] as List<*>)[0])
    // Removing bob through the server's members endpoint produces onMemberLeaveRoom, whose third
    // field lists the user ids that left.
    bob.call("DELETE", "scene/apps/appKey/v1/rooms/$room/members/${bob.user}")
    assertEquals(listOf(bob.user), (awaitEvent("onMemberLeaveRoom")[0][0] as List<*>)[2])
  }

  @Test
  fun leavesAndEndsRooms() {
    val left = newRoom()
    assertEquals(0L, code(dart.pigeon("RoomContextApi", "leaveRoom", listOf(left))))
    // Leaving gives reason leaveBySelf; ending the second room gives closeByMember as the second
    // onRoomEnd.
    assertEquals(listOf(left, "leaveBySelf"), awaitEvent("onRoomEnd")[0])
    createRoom("ended-$account")
    join("ended-$account")
    assertEquals(0L, code(dart.pigeon("RoomContextApi", "endRoom", listOf("ended-$account", false))))
    assertEquals(listOf("ended-$account", "closeByMember"), awaitEvent("onRoomEnd", count = 2)[1])
    // After endRoom, the server answers code 1004 for the room's config; JSON numbers come back as
    // Double, hence 1004.0.
    assertEquals(1004.0, other().call("GET", "scene/apps/appKey/v2/rooms/ended-$account/config")["code"])
  }
}
