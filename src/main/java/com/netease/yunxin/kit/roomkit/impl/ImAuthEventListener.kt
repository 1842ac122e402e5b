/*
 * Handles IM authentication events for a room context. Every event is logged, but only LOGGED_IN
 * does more: it starts a fresh room snapshot fetch tagged "login".
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.impl.im.IMAuthEvent
import com.netease.yunxin.kit.roomkit.impl.im.IMAuthListener
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog

internal class ImAuthEventListener(private val roomContext: RoomContextImpl) : IMAuthListener {
    override fun onIMAuthEvent(evt: IMAuthEvent) {
        RoomLog.i("RoomContext", "imEventListener evt: $evt")
        if (evt == IMAuthEvent.LOGGED_IN) {
            RoomLog.i("RoomContext", "imEventListener reLogin, start fetchSnapshot start")
            roomContext.fetchSnapshot("login")
        }
    }
}
