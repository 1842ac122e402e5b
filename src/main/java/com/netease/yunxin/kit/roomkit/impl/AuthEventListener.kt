/*
 * Ties account authentication events to the room's lifetime through its RoomContextImpl.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.api.NERoomEndReason
import com.netease.yunxin.kit.roomkit.api.service.NEAuthEvent
import com.netease.yunxin.kit.roomkit.api.service.NEAuthListener

/**
 * Ends the room when the account is no longer logged in; a new login and an expiring token keep it.
 */
internal class AuthEventListener(private val roomContext: RoomContextImpl) : NEAuthListener {
  override fun onAuthEvent(evt: NEAuthEvent) {
    // Every other event ends the room with LOGIN_STATE_ERROR; for example, KICK_OUT and LOGGED_OUT
    // both do.
    if (evt != NEAuthEvent.LOGGED_IN && evt != NEAuthEvent.TOKEN_EXPIRED) {
      roomContext.shutdown(NERoomEndReason.LOGIN_STATE_ERROR)
    }
  }
}
