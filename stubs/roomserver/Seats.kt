// Part of the stand-in room server: a room's seats, their requests and invitations, and seat managers.
// Seat events reach the members in the chat room as custom messages; a seat is 0 free, 1 waiting for a
// requested or invited member, 2 taken, -1 closed.
package roomserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.netease.nimlib.server.IMServer
import com.netease.yunxin.kit.roomkit.impl.model.RoomEventDeserializer as Cmd
import roomserver.RoomServer.Refused

class Seats(private val room: RoomServer.Room) {
  private class Seat(val index: Int) {
    var status = 0
    var user: String? = null
    var onSeatType: Int? = null
    var updated = 0L
  }

  private var applyMode = 0
  private var inviteMode = 0
  private var seats = emptyList<Seat>()
  private val managers = mutableListOf<String>()
  private val requests = LinkedHashMap<String, Int>()
  private val invitations = LinkedHashMap<String, Int>()

  fun init(json: JsonObject) {
    applyMode = json["applyMode"]?.asInt ?: 0
    inviteMode = json["inviteMode"]?.asInt ?: 0
    seats = (1..(json["seatCount"]?.asInt ?: 0)).map { Seat(it) }
  }

  fun property() = seats.takeIf { it.isNotEmpty() }?.let {
    mapOf("init" to true, "seatCount" to it.size, "applyMode" to applyMode, "inviteMode" to inviteMode)
  }

  fun handle(path: String, request: RoomServer.Request): Any? {
    val user = request.userUuid
    val body = request.body
    val target = body["user"]?.asString
    val index = body["seatIndex"]?.takeIf { !it.isJsonNull }?.asInt
    if (path != "init" && seats.isEmpty()) throw Refused(RoomServer.BAD_REQUEST, "the room has no seats")
    // The seat list's creator is the earliest-joined member still in the room, or null when the
    // room is empty, not the account that created the room as the real server reports.
    when (path) {
      "seatList" -> return mapOf("creator" to room.members.keys.firstOrNull(), "managers" to managers, "seatList" to seatList())
      "applyList" -> return requests.map { item(it.value, it.key) }
      "pickUpList" -> return invitations.map { item(it.value, it.key) }
      "init" -> init(body)
      "destroy" -> seats = emptyList()
      "switch" -> {
        requireManager(user)
        val state = body["state"].asInt
        body.getAsJsonArray("seatIndices").map { seat(it.asInt) }.forEach {
          if (it.status == 2) throw Refused(RoomServer.BAD_REQUEST, "seat ${it.index} is taken")
          it.status = if (state == 1) 0 else -1
        }
      }
      "manager/switch" -> {
        if (room.members[user]?.role != "host") throw Refused(RoomServer.NO_PERMISSION, "only the host appoints seat managers")
        if (body["action"].asInt == 1) managers.add(target!!) else managers.remove(target!!)
        event(Cmd.SEAT_MANAGER_CHANGE, mapOf("uuid" to room.uuid, "userUuid" to target, "valid" to if (body["action"].asInt == 1) 1 else 0))
      }
      "user/action" -> when (body["action"].asInt) {
        1 -> {
          if (seats.any { it.user == user } || user in requests) throw Refused(RoomServer.BAD_REQUEST, "already on or waiting for a seat")
          val seat = freeSeat(index)
          if (applyMode == 0) take(seat, user, user, Cmd.SEAT_REQUEST_APPROVED, true) else {
            wait(seat, user, requests)
            action(Cmd.SEAT_REQUEST_SUBMITTED, seat.index, user, user)
          }
        }
        2 -> action(Cmd.SEAT_REQUEST_CANCELLED, release(user, requests), user, user)
        3 -> action(Cmd.SEAT_INVITATION_REJECTED, release(user, invitations), user, user)
        4 -> take(seat(release(user, invitations)), user, user, Cmd.SEAT_INVITATION_ACCEPTED, false)
        5 -> action(Cmd.SEAT_LEAVE, leave(user), user, user)
      }
      "host/action" -> {
        requireManager(user)
        when (body["action"].asInt) {
          1 -> take(seat(release(target!!, requests)), target, user, Cmd.SEAT_REQUEST_APPROVED, false)
          2 -> {
            val seat = freeSeat(index)
            if (inviteMode == 0) take(seat, target!!, target, Cmd.SEAT_INVITATION_ACCEPTED, true) else {
              wait(seat, target!!, invitations)
              action(Cmd.SEAT_INVITATION_RECEIVED, seat.index, target, user)
            }
          }
          3 -> action(Cmd.SEAT_INVITATION_CANCELLED, release(target!!, invitations), target, user)
          4 -> action(Cmd.SEAT_REQUEST_REJECTED, release(target!!, requests), target, user)
          5 -> action(Cmd.SEAT_KICKED, leave(target!!), target, user)
        }
      }
      else -> throw Refused(404, "no seat/$path")
    }
    event(Cmd.SEAT_ITEM_CHANGE, mapOf("uuid" to room.uuid, "seatList" to seatList()))
    return null
  }

  private fun requireManager(user: String) {
    if (room.members[user]?.role != "host" && user !in managers) throw Refused(RoomServer.NO_PERMISSION, "only seat managers may do this")
  }

  private fun seat(index: Int) = seats.getOrNull(index - 1) ?: throw Refused(RoomServer.BAD_REQUEST, "no seat $index")

  private fun freeSeat(index: Int?): Seat {
    val seat = if (index == null) seats.firstOrNull { it.status == 0 } else seat(index)
    if (seat == null || seat.status != 0) throw Refused(RoomServer.BAD_REQUEST, "seat ${index ?: ""} is not free")
    return seat
  }

  private fun wait(seat: Seat, user: String, pending: MutableMap<String, Int>) {
    seat.status = 1
    seat.user = user
    pending[user] = seat.index
  }

  private fun release(user: String, pending: MutableMap<String, Int>): Int {
    val index = pending.remove(user) ?: throw Refused(RoomServer.BAD_REQUEST, "nothing pending for $user")
    val seat = seat(index)
    seat.status = 0
    seat.user = null
    return index
  }

  private fun take(seat: Seat, user: String, operator: String, cmd: Int, autoAgree: Boolean) {
    seat.status = 2
    seat.user = user
    seat.onSeatType = 1
    seat.updated = System.currentTimeMillis()
    action(cmd, seat.index, user, operator, autoAgree)
  }

  private fun leave(user: String): Int {
    val seat = seats.firstOrNull { it.user == user && it.status == 2 } ?: throw Refused(RoomServer.BAD_REQUEST, "$user is not on a seat")
    seat.status = 0
    seat.user = null
    seat.onSeatType = null
    return seat.index
  }

  private fun item(index: Int, user: String) =
    mapOf("seatIndex" to index, "user" to user, "userName" to room.members[user]?.userName, "icon" to room.members[user]?.userIcon)

  private fun seatList() = seats.map {
    mapOf("seatIndex" to it.index, "status" to it.status, "userUuid" to it.user, "userName" to room.members[it.user]?.userName,
      "icon" to room.members[it.user]?.userIcon, "onSeatType" to it.onSeatType, "updated" to it.updated)
  }

  private fun action(cmd: Int, index: Int, user: String, operator: String, autoAgree: Boolean = false) = event(cmd, mapOf(
    "seatUser" to mapOf("uuid" to room.uuid, "seatIndex" to index, "userUuid" to user),
    "operatorUser" to mapOf("userUuid" to operator), "autoAgree" to autoAgree))

  private fun event(cmd: Int, data: Any) {
    val event = mapOf("cmd" to cmd, "roomUuid" to room.uuid, "data" to data, "timestamp" to System.nanoTime())
    IMServer.notify(room.uuid, Gson().toJson(event))
  }
}
