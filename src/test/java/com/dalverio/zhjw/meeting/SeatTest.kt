/*
 * Tests the seat controller through the Kotlin SDK rather than Pigeon. The room is created with
 * seat parameters through roomService; the host approves, invites, kicks, opens, closes seats and
 * manages managers, and other clients act through the server's seat action endpoint by numeric
 * action. Every listener callback is recorded as a short text line in seen, so tests wait for a
 * line with await and compare filtered slices of seen in order. call turns callback-style APIs
 * into a blocking result pair.
 */
package com.dalverio.zhjw.meeting

import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.api.NERoomKit
import com.netease.yunxin.kit.roomkit.api.service.NECreateRoomOptions
import com.netease.yunxin.kit.roomkit.api.service.NECreateRoomParams
import com.netease.yunxin.kit.roomkit.api.service.NESeatController
import com.netease.yunxin.kit.roomkit.api.service.NESeatEventListener
import com.netease.yunxin.kit.roomkit.api.service.NESeatInitParams
import com.netease.yunxin.kit.roomkit.api.service.NESeatInfo
import com.netease.yunxin.kit.roomkit.api.service.NESeatItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SeatTest : RoomFixture() {
  /**
   * Lines appended by the listener in callback order; each line holds the seat index and user id
   * so await can match exact events.
   */
  private val seen = mutableListOf<String>()
  private val listener = object : NESeatEventListener {
    override fun onSeatRequestSubmitted(seatIndex: Int, user: String) { seen += "submitted $seatIndex $user" }
    override fun onSeatRequestCancelled(seatIndex: Int, user: String) { seen += "cancelled $seatIndex $user" }
    override fun onSeatRequestApproved(seatIndex: Int, user: String, operateBy: String, isAutoAgree: Boolean) { seen += "approved $seatIndex $user" }
    override fun onSeatRequestRejected(seatIndex: Int, user: String, operateBy: String) { seen += "rejected $seatIndex $user" }
    override fun onSeatInvitationReceived(seatIndex: Int, user: String, operateBy: String) { seen += "invited $seatIndex $user" }
    override fun onSeatInvitationAccepted(seatIndex: Int, user: String, isAutoAgree: Boolean) { seen += "accepted $seatIndex $user" }
    override fun onSeatInvitationRejected(seatIndex: Int, user: String) { seen += "declined $seatIndex $user" }
    override fun onSeatKicked(seatIndex: Int, user: String, operateBy: String) { seen += "kicked $seatIndex $user" }
    override fun onSeatLeave(seatIndex: Int, user: String) { seen += "left $seatIndex $user" }
    override fun onSeatItemsChanged(seatItems: List<NESeatItem>) { seen += "items " + seatItems.joinToString { "${it.status}:${it.user}" } }
    override fun onSeatManagersAdded(managers: List<String>) { seen += "managers+ $managers" }
    override fun onSeatManagersRemoved(managers: List<String>) { seen += "managers- $managers" }
  }

  /**
   * Blocks until the callback fires and returns its code and data; an error code comes back in the
   * pair instead of failing the test.
   */
  private fun <T> call(action: (NECallback<T>) -> Unit): Pair<Int, T?> {
    var result: Pair<Int, T?>? = null
    action(NECallback { code, _, data -> result = code to data })
    dart.waitFor { result != null }
    return result!!
  }

  /** A room that the SDK made with 4 seats that need the host's approval and the invitee's consent. */
  private fun seats(): Pair<String, NESeatController> {
    val room = "seats-$account"
    login()
    val options = NECreateRoomOptions(enableRecord = false, enableLive = false, enableRtc = true, enableChatroom = true, enableWhiteboard = false)
    // Created through the SDK because the fixture's Pigeon createRoom passes no seat parameters.
    call<Unit> { NERoomKit.instance.roomService.createRoom(NECreateRoomParams(room, "Seats", 1, seatInitParams = NESeatInitParams(4, 1, 1)), options, it) }
    join(room)
    // The chatroom join's reply is not checked.
    dart.pigeon("RoomChatControllerApi", "joinChatroom", listOf(room))
    val seats = NERoomKit.instance.roomService.getRoomContext(room)!!.seatController.apply { addSeatListener(listener) }
    dart.pause(100) // the controller starts collecting seat events
    return room to seats
  }

  /**
   * Returns the server's code as an Int, converted from the Double that JSON numbers arrive as;
   * seatIndex may be null, as in carol's first request.
   */
  private fun OtherClient.seat(room: String, action: Int, seatIndex: Int? = null) =
    (call("POST", "scene/apps/appKey/v1/rooms/$room/seat/user/action", mapOf("action" to action, "seatIndex" to seatIndex))["code"] as Double).toInt()

  /**
   * Waits for an exact line; on timeout it rethrows with the whole of seen, so the failure shows
   * what did arrive.
   */
  private fun await(event: String) = runCatching { dart.waitFor { event in seen } }.getOrElse { throw AssertionError("$event not in $seen") }

  @Test
  fun requestsAndInvitationsFillSeats() {
    val (room, seats) = seats()
    val (bob, carol, dave) = listOf(other("bob"), other("carol"), other("dave")).onEach { it.join(room) }
    // Action 1 submits a request: bob asks for seat 2, and carol, with no index, gets seat 1, as
    // her submitted event shows.
    bob.seat(room, 1, 2)
    carol.seat(room, 1)
    await("submitted 1 ${carol.user}")
    // Pending requests are listed in submit order.
    assertEquals(listOf(bob.user, carol.user), call { seats.getSeatRequestList(it) }.second!!.map { it.user })
    // Action 2 cancels carol's request, which gives cancelled 1.
    carol.seat(room, 2)
    call<Unit> { seats.approveSeatRequest(bob.user, it) }
    await("approved 2 ${bob.user}")
    await("cancelled 1 ${carol.user}")
    // The host invites dave to seat 3 and carol to seat 4; the invitation list holds both, by
    // index.
    assertEquals(0, call<Unit> { seats.sendSeatInvitation(3, dave.user, it) }.first)
    call<Unit> { seats.sendSeatInvitation(4, carol.user, it) }
    assertEquals(listOf(3, 4), call { seats.getSeatInvitationList(it) }.second!!.map { it.index })
    // Action 4 accepts, so dave takes seat 3; action 3 declines, so carol refuses seat 4.
    dave.seat(room, 4)
    carol.seat(room, 3)
    await("accepted 3 ${dave.user}")
    await("declined 4 ${carol.user}")
    val (code, info) = call<NESeatInfo> { seats.getSeatInfo(it) }
    assertEquals(0, code)
    // Seats taken by bob and dave show status 2 with their user, and empty ones show 0 with null;
    // the last items event matches the fetched info.
    assertEquals(listOf(0 to null, 2 to bob.user, 2 to dave.user, 0 to null), info!!.seatItems.map { it.status to it.user })
    assertEquals("items 0:null, 2:${bob.user}, 2:${dave.user}, 0:null", seen.last { it.startsWith("items") })
  }

  @Test
  fun seatsChangeAndRefuseTakenOrClosedOnes() {
    val (room, seats) = seats()
    val (bob, carol) = listOf(other("bob"), other("carol")).onEach { it.join(room) }
    bob.seat(room, 1, 1)
    call<Unit> { seats.approveSeatRequest(bob.user, it) }
    // Carol's request for bob's seat 1 gives 400, and so does her request for closed seat 2 until
    // it is reopened.
    assertEquals(400, carol.seat(room, 1, 1))
    call<Unit> { seats.closeSeats(listOf(2), it) }
    assertEquals(400, carol.seat(room, 1, 2))
    call<Unit> { seats.openSeats(listOf(2), it) }
    assertEquals(0, carol.seat(room, 1, 2))
    call<Unit> { seats.approveSeatRequest(carol.user, it) }
    // Action 5 makes bob leave his seat, which gives left 1.
    bob.seat(room, 5)
    call<Unit> { seats.kickSeat(carol.user, it) }
    call<Unit> { seats.addManager(bob.user, it) }
    call<Unit> { seats.removeManager(bob.user, it) }
    await("managers- [${bob.user}]")
    assertEquals(listOf("left 1 ${bob.user}", "kicked 2 ${carol.user}", "managers+ [${bob.user}]", "managers- [${bob.user}]"),
      seen.filter { it.startsWith("left") || it.startsWith("kicked") || it.startsWith("managers") })
    // bob's random id is replaced so the strings compare: his request (1), approval (2), seat 2
    // closed (-1), then reopened (0).
    val items = seen.filter { it.startsWith("items") }.map { it.removePrefix("items ").replace(bob.user, "bob") }
    assertEquals(listOf("1:bob, 0:null, 0:null, 0:null", "2:bob, 0:null, 0:null, 0:null", "2:bob, -1:null, 0:null, 0:null",
      "2:bob, 0:null, 0:null, 0:null"), items.take(4))
  }
}
