/*
 * Coroutine exception handler that logs any uncaught coroutine failure under the RoomContext tag
 * and does nothing else. It registers under the CoroutineExceptionHandler key, so adding it to a
 * coroutine context makes it that context's handler.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

internal class LifeCycleExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        RoomLog.e("RoomContext", "coroutine exception", exception)
    }
}
