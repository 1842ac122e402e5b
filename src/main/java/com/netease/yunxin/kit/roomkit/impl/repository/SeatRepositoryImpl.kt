/*
 * Sends seat-management operations for one room, named by uuid, to the remote layer with appKey,
 * and returns each remote NEResult as it comes back. Every call first switches to Dispatchers.IO,
 * so callers can use it from any coroutine context. The operations are reads of seat info and of
 * the request and invitation lists, creating and destroying seats, opening and closing seats, and
 * manager appointment. User actions share one endpoint, and so do host actions. An integer action
 * code in the request body tells the actions on each endpoint apart.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.impl.model.AppointSeatManagerRequest
import com.netease.yunxin.kit.roomkit.impl.model.ChangeSeatStateRequest
import com.netease.yunxin.kit.roomkit.impl.model.CreateSeatRequest
import com.netease.yunxin.kit.roomkit.impl.model.ExecuteHostSeatActionRequest
import com.netease.yunxin.kit.roomkit.impl.model.ExecuteUserSeatActionRequest
import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import com.netease.yunxin.kit.roomkit.impl.model.SeatInfo
import com.netease.yunxin.kit.roomkit.impl.model.SeatInvitationItem
import com.netease.yunxin.kit.roomkit.impl.model.SeatRequestItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SeatRepositoryImpl : SeatRepository {

  /**
   * Reads are not cached here, so each call goes to the remote layer again.
   */
  override suspend fun getSeatInfo(uuid: String): NEResult<SeatInfo> =
    withContext(Dispatchers.IO) { remote.getSeatInfo(appKey, uuid) }

  override suspend fun getSeatRequestList(uuid: String): NEResult<List<SeatRequestItem>> =
    withContext(Dispatchers.IO) { remote.getSeatRequestList(appKey, uuid) }

  override suspend fun getSeatInvitationList(uuid: String):
      NEResult<List<SeatInvitationItem>> =
    withContext(Dispatchers.IO) { remote.getSeatInvitationList(appKey, uuid) }

  /**
   * seatCount is wrapped without any check, so zero or negative counts reach the remote call
   * unchanged.
   */
  override suspend fun createSeats(uuid: String, seatCount: Int): NEResult<Unit> =
    withContext(Dispatchers.IO) {
      remote.createSeats(appKey, uuid, CreateSeatRequest(seatCount))
    }

  override suspend fun destroySeats(uuid: String): NEResult<Unit> =
    withContext(Dispatchers.IO) { remote.destroySeats(appKey, uuid) }

  // Seat state: -1 closes, 1 opens
  override suspend fun closeSeat(uuid: String, seatIndices: List<Int>): NEResult<Unit> =
    withContext(Dispatchers.IO) {
      // Every index in seatIndices gets the same state, and an empty list is forwarded as given.
      remote.changeSeatsState(appKey, uuid,
        ChangeSeatStateRequest(seatIndices, -1))
    }

  override suspend fun openSeat(uuid: String, seatIndices: List<Int>): NEResult<Unit> =
    withContext(Dispatchers.IO) {
      remote.changeSeatsState(appKey, uuid,
        ChangeSeatStateRequest(seatIndices, 1))
    }

  /**
   * User action codes sent by this class are 1 submit request, 2 cancel request, 3 reject
   * invitation, 4 accept invitation and 5 leave seat. Here seatIndex may be null and is passed
   * through as null along with the exclusive flag.
   */
  override suspend fun submitSeatRequest(
    uuid: String,
    seatIndex: Int?,
    exclusive: Boolean,
  ): NEResult<Unit> =
    withContext(Dispatchers.IO) {
      remote.executeUserAction(appKey, uuid,
        ExecuteUserSeatActionRequest(1, seatIndex, exclusive))
    }

  override suspend fun cancelSeatRequest(uuid: String): NEResult<Unit> =
    withContext(Dispatchers.IO) {
      // Only the action code is given, so the request's other fields keep their constructor
      // defaults.
      remote.executeUserAction(appKey, uuid,
        ExecuteUserSeatActionRequest(2))
    }

  override suspend fun leaveSeat(uuid: String): NEResult<Unit> =
    withContext(Dispatchers.IO) {
      remote.executeUserAction(appKey, uuid,
        ExecuteUserSeatActionRequest(5))
    }

  override suspend fun acceptSeatInvitation(uuid: String): NEResult<Unit> =
    withContext(Dispatchers.IO) {
      remote.executeUserAction(appKey, uuid,
        ExecuteUserSeatActionRequest(4))
    }

  override suspend fun rejectSeatInvitation(uuid: String): NEResult<Unit> =
    withContext(Dispatchers.IO) {
      remote.executeUserAction(appKey, uuid,
        ExecuteUserSeatActionRequest(3))
    }

  /**
   * Host action codes sent by this class are 1 approve request, 2 send invitation, 3 cancel
   * invitation, 4 reject request and 5 kick. The named user argument skips seatIndex, which keeps
   * its default.
   */
  override suspend fun approveSeatRequest(uuid: String, user: String): NEResult<Unit> =
    withContext(Dispatchers.IO) {
      remote.executeHostAction(appKey, uuid,
        ExecuteHostSeatActionRequest(1, user = user))
    }

  override suspend fun rejectSeatRequest(uuid: String, user: String): NEResult<Unit> =
    withContext(Dispatchers.IO) {
      remote.executeHostAction(appKey, uuid,
        ExecuteHostSeatActionRequest(4, user = user))
    }

  override suspend fun kickSeat(uuid: String, seatIndex: Int?, user: String): NEResult<Unit> =
    withContext(Dispatchers.IO) {
      // Kicking and inviting pass seatIndex by position, and a null index is forwarded unchanged.
      remote.executeHostAction(appKey, uuid,
        ExecuteHostSeatActionRequest(5, seatIndex, user))
    }

  override suspend fun sendSeatInvitation(
    uuid: String,
    seatIndex: Int?,
    user: String,
  ): NEResult<Unit> =
    withContext(Dispatchers.IO) {
      remote.executeHostAction(appKey, uuid,
        ExecuteHostSeatActionRequest(2, seatIndex, user))
    }

  override suspend fun cancelSeatInvitation(uuid: String, user: String): NEResult<Unit> =
    withContext(Dispatchers.IO) {
      remote.executeHostAction(appKey, uuid,
        ExecuteHostSeatActionRequest(3, user = user))
    }

  // Manager appointment: 1 appoints, -1 revokes
  override suspend fun addManager(uuid: String, user: String): NEResult<Unit> =
    withContext(Dispatchers.IO) {
      // This uses the same endpoint as removeManager, and only the sign of the second argument
      // differs.
      remote.appointManager(appKey, uuid, AppointSeatManagerRequest(user, 1))
    }

  override suspend fun removeManager(uuid: String, user: String): NEResult<Unit> =
    withContext(Dispatchers.IO) {
      remote.appointManager(appKey, uuid, AppointSeatManagerRequest(user, -1))
    }
}
