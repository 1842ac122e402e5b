/*
 * Declares the suspending seat operations of a room: requests, invitations, kicks, manager
 * changes, and creating, opening and closing seats. Each operation is keyed by the room uuid and
 * returns an NEResult rather than throwing. The interface ties itself to RetrofitSeatService as
 * its service type, and implementations supply the calls.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import com.netease.yunxin.kit.roomkit.impl.model.SeatInfo
import com.netease.yunxin.kit.roomkit.impl.model.SeatInvitationItem
import com.netease.yunxin.kit.roomkit.impl.model.SeatRequestItem

internal interface SeatRepository : RetrofitRepository<RetrofitSeatService> {

    /**
     * This default body names the Retrofit service class for the RetrofitRepository base, so
     * implementations do not have to override it.
     */
    override fun getServiceType() = RetrofitSeatService::class.java

    /**
     * seatIndex is nullable, so a caller can submit a request without naming a seat. Both
     * seatIndex and exclusive are passed as given.
     */
    suspend fun submitSeatRequest(uuid: String, seatIndex: Int?, exclusive: Boolean): NEResult<Unit>

    suspend fun cancelSeatRequest(uuid: String): NEResult<Unit>

    suspend fun getSeatInfo(uuid: String): NEResult<SeatInfo>

    suspend fun leaveSeat(uuid: String): NEResult<Unit>

    suspend fun getSeatRequestList(uuid: String): NEResult<List<SeatRequestItem>>

    /**
     * The user argument names whose pending request is approved. rejectSeatRequest below takes the
     * same pair of arguments.
     */
    suspend fun approveSeatRequest(uuid: String, user: String): NEResult<Unit>

    suspend fun rejectSeatRequest(uuid: String, user: String): NEResult<Unit>

    suspend fun getSeatInvitationList(uuid: String): NEResult<List<SeatInvitationItem>>

    /**
     * Like submitSeatRequest, the seat index may be left null. The user argument names the
     * invitee.
     */
    suspend fun sendSeatInvitation(uuid: String, seatIndex: Int?, user: String): NEResult<Unit>

    suspend fun cancelSeatInvitation(uuid: String, user: String): NEResult<Unit>

    suspend fun acceptSeatInvitation(uuid: String): NEResult<Unit>

    suspend fun rejectSeatInvitation(uuid: String): NEResult<Unit>

    /**
     * The kick is addressed by user, and the seat index may be null.
     */
    suspend fun kickSeat(uuid: String, seatIndex: Int?, user: String): NEResult<Unit>

    suspend fun addManager(uuid: String, user: String): NEResult<Unit>

    suspend fun removeManager(uuid: String, user: String): NEResult<Unit>

    /**
     * seatCount is a plain Int, and this interface places no check on its range.
     */
    suspend fun createSeats(uuid: String, seatCount: Int): NEResult<Unit>

    suspend fun destroySeats(uuid: String): NEResult<Unit>

    /**
     * Takes a list of indices, so several seats can be opened in one call. closeSeat has the same
     * shape.
     */
    suspend fun openSeat(uuid: String, seatIndices: List<Int>): NEResult<Unit>

    suspend fun closeSeat(uuid: String, seatIndices: List<Int>): NEResult<Unit>
}
