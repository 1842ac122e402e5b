/*
 * Shared support for the implementation: guards that check initialization or room support before
 * doing work, a global event dispatcher, the app context holder, and factories for coroutine
 * scopes and repositories. The guards fail in two ways: ensureInitialized and
 * ensureSupportedOrThrow throw, while the other two report -1 to a callback.
 */
package com.netease.yunxin.kit.roomkit.impl

import android.content.Context
import com.netease.yunxin.kit.roomkit.api.NEBaseController
import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.api.NEGlobalEventListener
import com.netease.yunxin.kit.roomkit.impl.im.IMRepository
import com.netease.yunxin.kit.roomkit.impl.model.NEResultException
import com.netease.yunxin.kit.roomkit.impl.repository.RepositoryCenter
import com.netease.yunxin.kit.roomkit.impl.repository.RoomRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * A service that hears when the SDK has been initialized; isFirstInitialize only the first time.
 */
internal interface InitializeAwareService {
  fun onInitializeComplete(isFirstInitialize: Boolean) {}
}

interface IDestroyable {
  fun destroy()
}

object ContextRegistry {
  /**
   * Declared lateinit, so reading it before it is set throws UninitializedPropertyAccessException.
   */
  lateinit var context: Context
}

internal object GlobalEventDispatcher {
  fun notifyEvent(action: NEGlobalEventListener.() -> Unit) =
    SDKContext.current.globalEventListeners.notifyListeners(action)
}

private const val NOT_INITIALIZED = "RoomKit is not initialized"

internal fun ensureInitialized() = check(SDKContext.current.isInitialized) { NOT_INITIALIZED }

internal fun performActionIfInitializedOrFail(callback: NECallback<*>, action: () -> Unit) {
  if (SDKContext.current.isInitialized) action() else callback.onResult(-1, NOT_INITIALIZED)
}

internal fun NEBaseController.ensureSupportedThenRun(callback: NECallback<*>?, action: () -> Unit) {
  // With a null callback, an unsupported call is dropped and nothing is reported.
  if (isSupported()) action() else callback?.onResult(-1, "Not supported in this room")
}

internal fun NEBaseController.ensureSupportedOrThrow() {
  if (!isSupported()) throw NEResultException(-1, "Not supported in this room")
}

/**
 * A room's scope: a failed job does not stop the others, and failures are logged.
 */
internal fun createLifeCycleScope() =
  CoroutineScope(SupervisorJob() + Dispatchers.Main + LifeCycleExceptionHandler())

/**
 * Each call makes a new RoomRepositoryProvider, so each caller keeps its own instance.
 */
internal fun createRoomRepository(): RoomRepository = RoomRepositoryProvider()

/**
 * Gets the IM repository from RepositoryCenter by its class.
 */
internal fun createImRepository(): IMRepository = RepositoryCenter.ofRepo(IMRepository::class.java)
