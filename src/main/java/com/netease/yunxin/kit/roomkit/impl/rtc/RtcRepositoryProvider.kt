/*
 * Supplies the RTC repository on demand by looking it up in RepositoryCenter each time it is
 * invoked, so callers hold no reference themselves.
 */
package com.netease.yunxin.kit.roomkit.impl.rtc

import com.netease.yunxin.kit.roomkit.impl.repository.RepositoryCenter
import com.netease.yunxin.kit.roomkit.impl.repository.RtcRepository

internal object RtcRepositoryProvider : () -> RtcRepository {
    override fun invoke(): RtcRepository {
        return RepositoryCenter.ofRepo(RtcRepository::class.java)
    }
}
