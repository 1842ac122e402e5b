/*
 * Supplies the room repository by looking it up in RepositoryCenter on each call, so it can be
 * passed wherever a () -> RoomRepository factory is expected.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.impl.repository.RepositoryCenter
import com.netease.yunxin.kit.roomkit.impl.repository.RoomRepository

internal object RoomRepositoryProvider : (() -> RoomRepository) {
    override fun invoke(): RoomRepository {
        return RepositoryCenter.ofRepo(RoomRepository::class.java)
    }
}
