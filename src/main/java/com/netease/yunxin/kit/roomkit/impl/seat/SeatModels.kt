/*
 * Convert the internal seat models into the public NESeat API types, field by field, keeping list
 * order.
 */
package com.netease.yunxin.kit.roomkit.impl.seat

import com.netease.yunxin.kit.roomkit.api.service.NESeatInfo
import com.netease.yunxin.kit.roomkit.api.service.NESeatInvitationItem
import com.netease.yunxin.kit.roomkit.api.service.NESeatItem
import com.netease.yunxin.kit.roomkit.api.service.NESeatRequestItem
import com.netease.yunxin.kit.roomkit.impl.model.SeatInfo
import com.netease.yunxin.kit.roomkit.impl.model.SeatInvitationItem
import com.netease.yunxin.kit.roomkit.impl.model.SeatRequestItem

/**
 * Null managers and a null seat list become empty lists, and a missing onSeatType becomes -1, so
 * the API objects receive no nulls for these.
 */
internal fun SeatInfo.toNESeatInfo() = NESeatInfo(
  creator,
  managers.orEmpty(),
  seatList.orEmpty().map { NESeatItem(it.seatIndex, it.status, it.userUuid, it.userName, it.icon, it.onSeatType ?: -1, it.updated) },
)

/**
 * An empty list maps to an empty list.
 */
internal fun List<SeatRequestItem>.toNESeatRequestItems() = map { NESeatRequestItem(it.seatIndex, it.user, it.userName, it.icon) }

internal fun List<SeatInvitationItem>.toNESeatInvitationItems() =
  map { NESeatInvitationItem(it.seatIndex, it.user, it.userName, it.icon) }
