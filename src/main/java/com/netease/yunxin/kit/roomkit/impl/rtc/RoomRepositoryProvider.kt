/*
 * Supplies the room repository on demand by looking it up in RepositoryCenter each time it is
 * invoked, so callers hold no reference themselves.
 */
package com.netease.yunxin.kit.roomkit.impl.rtc

import com.netease.yunxin.kit.roomkit.impl.repository.RepositoryCenter
import com.netease.yunxin.kit.roomkit.impl.repository.RoomRepository

internal object RoomRepositoryProvider : () -> RoomRepository {
    override fun invoke(): RoomRepository {
        return RepositoryCenter.ofRepo(RoomRepository::class.java)
    }
}
