/*
 * Runs suspend blocks on one lazily created main-thread scope that all instances share, and turns
 * the outcome of an NEResult-returning block into one NECallback call carrying code, message and
 * data.
 */
package com.netease.yunxin.kit.roomkit.impl.utils

import android.os.Handler
import android.os.Looper
import com.netease.yunxin.kit.roomkit.R
import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.impl.ContextRegistry
import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import com.netease.yunxin.kit.roomkit.impl.model.NEResultException
import java.net.UnknownHostException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class CoroutineRunner {

    companion object {

        private const val TAG = "CoroutineRunner"

        val globalScope: CoroutineScope by lazy {
            // SupervisorJob keeps one failed coroutine from cancelling the others, and this
            // handler logs exceptions that reach the scope uncaught.
            val coroutineExceptionHandler = CoroutineExceptionHandler { _, e ->
                RoomLog.e("RoomKit", "coroutine exception", e)
            }
            CoroutineScope(SupervisorJob() + Dispatchers.Main + coroutineExceptionHandler)
        }

        private val postActionHandler: HandlerDispatcher by lazy {
            // postLaunch dispatches through this handler on the main looper instead of the scope's
            // Dispatchers.Main.
            Handler(Looper.getMainLooper()).asCoroutineDispatcher()
        }
    }

    fun launch(action: suspend CoroutineScope.() -> Unit) {
        globalScope.launch(block = action)
    }

    fun postLaunch(delay: Long = 0L, action: suspend CoroutineScope.() -> Unit) {
        globalScope.launch(postActionHandler) {
            // A zero or negative delay skips waiting, but the action still runs only after being
            // dispatched.
            if (delay > 0L) delay(delay)
            action()
        }
    }

    /**
     * Runs inside the same runCatching as the action, so anything it throws reaches the callback
     * as a failure.
     */
    open fun beforeLaunchAction() {
    }

    fun <T> launch(callback: NECallback<in T>?, action: suspend CoroutineScope.() -> NEResult<T>) {
        globalScope.launch {
            runCatching {
                beforeLaunchAction()
                action()
            }.onSuccess {
                callback?.onResult(it.code, it.msg, it.data)
            }.onFailure {
                RoomLog.e(TAG, "launch exception", it)
                // NEResultException keeps its own code; UnknownHostException and anything else
                // become -1, with a localized network error text or the exception message, which
                // may be null.
                when (it) {
                    is NEResultException -> callback?.onResult(it.code, it.message, null)
                    is UnknownHostException -> {
                        val netError = ContextRegistry.context.getString(R.string.roomkit_net_error)
                        callback?.onResult(-1, netError, null)
                    }
                    else -> callback?.onResult(
                        -1,
                        it.message, null
                    )
                }
            }
        }
    }
}
