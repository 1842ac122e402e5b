/*
 * Implements the room SDK entry point, which brings up the SDK once and then hands out its
 * services. initialize moves an atomic state from initial to initializing. It resolves the server
 * configuration and starts the IM repository, and that repository's callback moves the state to
 * success or back to initial. On success it stores the resolved options and tells every
 * InitializeAwareService whether this was the first successful run. The auth, room and message
 * channel services all come from one fixed map, which is built when the object is constructed.
 */
package com.netease.yunxin.kit.roomkit.impl

import android.content.Context
import android.os.Build
import android.os.SystemClock
import com.netease.yunxin.kit.alog.ALog
import com.netease.yunxin.kit.common.utils.ListenerRegistry
import com.netease.yunxin.kit.common.utils.XKitUtils
import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.api.NECallback2
import com.netease.yunxin.kit.roomkit.api.NEGlobalEventListener
import com.netease.yunxin.kit.roomkit.api.NERoomKit
import com.netease.yunxin.kit.roomkit.api.NERoomKitOptions
import com.netease.yunxin.kit.roomkit.api.NESDKVersions
import com.netease.yunxin.kit.roomkit.api.model.NEServerConfig
import com.netease.yunxin.kit.roomkit.api.service.NEAuthService
import com.netease.yunxin.kit.roomkit.api.service.NEBaseService
import com.netease.yunxin.kit.roomkit.api.service.NEMessageChannelService
import com.netease.yunxin.kit.roomkit.api.service.NERoomService
import com.netease.yunxin.kit.roomkit.impl.CallbackExt.successWith
import com.netease.yunxin.kit.roomkit.impl.im.IMRepository
import com.netease.yunxin.kit.roomkit.impl.repository.RepositoryCenter
import com.netease.yunxin.kit.roomkit.impl.repository.ServerConfig
import com.netease.yunxin.kit.roomkit.impl.rtc.RTCRepository
import com.netease.yunxin.kit.roomkit.impl.utils.CoroutineRunner
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger
import kotlin.time.ExperimentalTime
import kotlin.time.measureTimedValue

internal class RoomKitImpl :
  CoroutineRunner(), NERoomKit, SDKContext {

  companion object {
    private const val TAG = "RoomKit"
    private const val VERSION_NAME = "1.8.2"

    //
    // STATE_INITIAL
    //     ↓ ↑ (failure)
    // STATE_INITIALIZING
    //     ↓ ↑ (re-initialize)
    // STATE_SUCCESS
    private const val STATE_INITIAL = 0
    private const val STATE_INITIALIZING = 1
    private const val STATE_SUCCESS = 2
  }

  /**
   * Makes this instance the current SDKContext as soon as it is constructed, before initialize
   * runs.
   */
  init {
    SDKContext.current = this
  }

  override lateinit var context: Context

  override lateinit var options: NERoomKitOptions

  private var initializeStartTimestamp = 0L

  /**
   * Holds one of the three STATE_ constants; it only changes through compareAndSet, so two
   * initialize calls cannot both start.
   */
  private val state = AtomicInteger(STATE_INITIAL)
  override val isInitialized: Boolean
    get() = state.get() == STATE_SUCCESS

  /**
   * Counts successful initializations and is raised only in onSuccess. Zero means the SDK has
   * never finished initializing.
   */
  private val initializeIndex = AtomicInteger(0)

  override val authService: NEAuthService
    get() = getService(NEAuthService::class.java)

  override val roomService: NERoomService
    get() = getService(NERoomService::class.java)

  override val messageChannelService: NEMessageChannelService
    get() = getService(NEMessageChannelService::class.java)

  @Suppress("UNCHECKED_CAST")
  override fun <T : NEBaseService> getService(type: Class<T>): T = serviceRegistry[type] as T

  /**
   * Maps each public service interface to its single implementation; getService casts the
   * looked-up value, so an unregistered type gives null at runtime.
   */
  private val serviceRegistry = mapOf(
    NEAuthService::class.java to AuthServiceImpl(),
    NERoomService::class.java to RoomServiceImpl(),
    NEMessageChannelService::class.java to MessageChannelServiceImpl(),
  )

  override val sdkVersions by lazy {
    NESDKVersions(
      IMRepository.version,
      RTCRepository.version,
      "3.7.2",
      VERSION_NAME
    )
  }

  /**
   * Computed once per instance. Missing Build fields become "default", and the random UUID makes
   * the id differ for every new instance.
   */
  override val deviceId: String by lazy {
    val builder = StringBuilder()
    builder.append(Build.BRAND ?: "default").append("-")
    builder.append(Build.MODEL ?: "default").append("-")
    builder.append(Build.ID ?: "default").append("-")
    builder.append(Build.SERIAL ?: "I'm serial").append("-")
    builder.append(UUID.randomUUID().toString())
    return@lazy builder.toString()
  }

  override fun initialize(
    context: Context,
    options: NERoomKitOptions,
    callback: NECallback<Unit>
  ) {
    val index = initializeIndex.get()
    initializeStartTimestamp = SystemClock.elapsedRealtime()
    RoomLog.init(context)
    XKitUtils.init(context.applicationContext)
    ALog.i(TAG, "initialize: state=${state.get()}, index=$index")
    // Re-initializing is refused after an earlier successful run while the auth service reports a
    // login. On the first call the index is 0, so the login check is skipped.
    if (index > 0 && getService(NEAuthService::class.java).isLoggedIn()) {
      callback.onResult(-1, "Illegal state: SDK has logged in", Unit)
      return
    }
    // Starts from either the initial or the success state. A call made while another is still
    // pending fails both swaps and is rejected, so only one IM initialization runs at a time.
    if (!state.compareAndSet(STATE_INITIAL, STATE_INITIALIZING) &&
      !state.compareAndSet(STATE_SUCCESS, STATE_INITIALIZING)
    ) {
      callback.onResult(-1, "SDK is initializing", Unit)
      return
    }
    this.context = context.applicationContext
    ContextRegistry.context = this.context
    // Picks the config in this order: the explicit serverConfig, then the asset file if
    // useAssetServerConfig is set, otherwise none.
    val config = options.serverConfig
      ?: if (options.useAssetServerConfig) {
        context.readAssetsFileAsString("xkit_server.config")
          .let { NEServerConfig.fromJson(it) }
      } else {
        null
      }
    // The room server URL comes from the config if present, otherwise from extras["serverUrl"],
    // which is used only when that value is a String.
    val server = ServerConfig.selectServer(
      options.appKey,
      config?.roomKitServerConfig?.roomServer
        ?: options.extras["serverUrl"] as? String
    )
    ALog.i(
      TAG,
      "sdk info: versions=$sdkVersions, server=$server"
    )
    RepositoryCenter.initialize(server)
    RepositoryCenter.ofRepo(IMRepository::class.java)
      .initialize(
        this.context,
        options.reuseIM,
        config?.imServerConfig,
        object : NECallback2<Unit>() {
          override fun onSuccess(data: Unit?) {
            // Completes only if the state is still initializing, so the caller's callback is
            // invoked at most once per attempt.
            if (state.compareAndSet(STATE_INITIALIZING, STATE_SUCCESS)) {
              ALog.i(
                TAG,
                "initialize success, elapsed=${SystemClock.elapsedRealtime() - initializeStartTimestamp}ms"
              )
              // Stores the resolved config and a copied extras map, so later changes to the
              // caller's map do not affect the stored options.
              this@RoomKitImpl.options = options.copy(
                serverConfig = config,
                extras = HashMap(options.extras)
              )
              // getAndIncrement returns the old count, so the first success sees 0 and passes
              // true, and every later success passes false.
              val firstInitialize = initializeIndex.getAndIncrement() == 0
              for (entry in serviceRegistry) {
                val service = entry.value
                if (service is InitializeAwareService) {
                  service.onInitializeComplete(firstInitialize)
                }
              }
              callback.successWith(Unit)
            }
          }

          override fun onError(code: Int, message: String?) {
            // On failure the state returns to initial, so a later initialize call can start over.
            if (state.compareAndSet(STATE_INITIALIZING, STATE_INITIAL)) {
              ALog.i(TAG, "initialize failure")
              callback.onResult(code, message, Unit)
            }
          }
        }
      )
  }

  @OptIn(ExperimentalTime::class)
  fun Context.readAssetsFileAsString(name: String): String? {
    // Returns null when the name is not listed in the asset root or when reading throws. Otherwise
    // each line is trimmed and the lines are joined with no separator.
    val (value, duration) = measureTimedValue {
      runCatching {
        assets.list("")!!.contains(name).takeIf { it }
          ?.let {
            assets.open(name)
              .bufferedReader()
              .useLines { lines ->
                lines.map { line -> line.trim() }.joinToString("")
              }
          }
      }.onFailure {
        RoomLog.e(TAG, "readAssetsFileAsString exception: $name $it")
      }.getOrNull()
    }
    RoomLog.i(TAG, "readAssetsFileAsString success: $name $duration")
    return value
  }

  override val globalEventListeners = ListenerRegistry<NEGlobalEventListener>()

  override fun addGlobalEventListener(listener: NEGlobalEventListener) {
    globalEventListeners.addListener(listener)
  }

  override fun removeGlobalEventListener(listener: NEGlobalEventListener) {
    globalEventListeners.removeListener(listener)
  }
}
