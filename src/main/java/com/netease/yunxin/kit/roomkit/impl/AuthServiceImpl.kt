/*
 * Manages the login session. A login first fetches account info from the auth repository, then
 * logs into IM, while an atomic state moves from initial to processing to logged in. While logged
 * in, the account info supplies the user and token headers for every HTTP request through a header
 * collector. Refused tokens from HTTP errors and kick-out, token or forbidden events from IM end
 * the session through logoutInner. Listeners hear about changes through a state flow.
 * onInitializeComplete must run its first pass before any header, error or IM event handling is in
 * place.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.api.NECallback2
import com.netease.yunxin.kit.roomkit.api.NEErrorCode
import com.netease.yunxin.kit.roomkit.api.service.NEAuthEvent
import com.netease.yunxin.kit.roomkit.api.service.NEAuthListener
import com.netease.yunxin.kit.roomkit.api.service.NEAuthService
import com.netease.yunxin.kit.roomkit.impl.CallbackExt.successWith
import com.netease.yunxin.kit.roomkit.impl.im.IMAuthEvent
import com.netease.yunxin.kit.roomkit.impl.im.IMAuthListener
import com.netease.yunxin.kit.roomkit.impl.im.IMRepository
import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import com.netease.yunxin.kit.roomkit.impl.model.onFailure
import com.netease.yunxin.kit.roomkit.impl.model.onSuccess
import com.netease.yunxin.kit.roomkit.impl.model.onSuccessWithData
import com.netease.yunxin.kit.roomkit.impl.repository.AccountInfo
import com.netease.yunxin.kit.roomkit.impl.repository.AuthRepository
import com.netease.yunxin.kit.roomkit.impl.repository.HttpHeaderCollector
import com.netease.yunxin.kit.roomkit.impl.repository.RepositoryCenter
import com.netease.yunxin.kit.roomkit.impl.repository.RetrofitServiceRepository
import com.netease.yunxin.kit.roomkit.impl.utils.CoroutineRunner
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog

import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.drop

internal class AuthServiceImpl : CoroutineRunner(), InitializeAwareService, NEAuthService {

  companion object {
    private const val TAG = "AuthService"

    /**
     * Values held in loginState. INITIAL means logged out, PROCESSING covers a login or logout in
     * progress, and LOGIN is reached only after the IM login succeeds.
     */
    private const val STATE_INITIAL = 0
    private const val STATE_PROCESSING = 1
    private const val STATE_LOGIN = 2
  }

  // repositories

  private val authRepository by lazy {
    RepositoryCenter.ofRepo(AuthRepository::class.java)
  }

  private val imRepository: IMRepository by lazy {
    createImRepository()
  }

  // others

  private val loginState = AtomicInteger(STATE_INITIAL)

  /**
   * This is a plain hash set. Dispatch loops over a toList copy, so a listener can add or remove
   * listeners inside its callback without a ConcurrentModificationException.
   */
  private val authListenerRegistry: MutableSet<NEAuthListener> = hashSetOf()
  /**
   * Starts at LOGGED_OUT. A StateFlow skips a value equal to the current one, so the same event
   * set twice in a row reaches listeners once.
   */
  private val authEventFlow = MutableStateFlow(NEAuthEvent.LOGGED_OUT)

  /**
   * Set only after the IM login succeeds and cleared by logoutInner. While it is null, the header
   * collector adds no headers.
   */
  var accountInfo: AccountInfo? = null

  /**
   * Chooses whether requests carry accessToken with authType or the account's userToken. Set by
   * loginByDynamicToken and reset by logout.
   */
  private var isLoginByDynamicToken = false
  private var accessToken = ""
  /**
   * Sent as the authType header and passed to the repository for dynamic login and token checks.
   */
  private val dynamicAuthType = "1"

  /**
   * Only the first initialization wires the collectors and the IM listener. Later calls return
   * early so nothing is registered twice.
   */
  override fun onInitializeComplete(isFirstInitialize: Boolean) {
    if (!isFirstInitialize) {
      return
    }
    collectHeaderFromApplication()
    collectAuthEvents()
    registerImEventListener()
  }

  private fun collectHeaderFromApplication() {
    val retrofit = RepositoryCenter.ofRepo(RetrofitServiceRepository::class.java)
    retrofit.addHttpHeaderCollector(object : HttpHeaderCollector {
      override fun collectHeaders(headers: MutableMap<String, String>) {
        // Runs for each request, so headers follow the current login. Before login or after
        // logout, no user or token header is sent.
        accountInfo?.run {
          headers["user"] = userUuid
          if (isLoginByDynamicToken) {
            headers["token"] = accessToken
            headers["authType"] = dynamicAuthType
          } else {
            headers["token"] = userToken
          }
        }
      }
    })

    // Error codes other than the three handled below are ignored.
    launch { // collect error events
      retrofit.httpErrorEvents.collect { errorEvent ->
        when (errorEvent.code) {
          // A refused token ends the session; an expired one is only reported and keeps the login.
          NEErrorCode.UNAUTHORIZED, NEErrorCode.INCORRECT_TOKEN -> {
            handleUnrecoverableAuthEvent(NEAuthEvent.INCORRECT_TOKEN)
          }
          NEErrorCode.TOKEN_EXPIRED -> {
            handleTokenExpiredEvent(NEAuthEvent.TOKEN_EXPIRED)
          }
        }
      }
    }
  }

  private fun collectAuthEvents() {
    // A StateFlow replays its current value to each new collector. Dropping one value keeps the
    // initial LOGGED_OUT from reaching listeners.
    launch {
      // drop off the first event
      authEventFlow.drop(1).collect { event ->
        RoomLog.i(TAG, "on IM auth event: $event")

        // dispatch event
        authListenerRegistry.toList().forEach {
          it.onAuthEvent(event)
        }
      }
    }
  }

  private fun registerImEventListener() {
    imRepository.addAuthListener(object : IMAuthListener {
      override fun onIMAuthEvent(evt: IMAuthEvent) {
        RoomLog.i(TAG, "handle IM auth event=$evt, loggedIn=${isLoggedIn()}")

        // Events that arrive during login processing or after logout are dropped, because the
        // state is not LOGIN then.
        if (!isLoggedIn()) { // ignore event
          return
        }

        // Any other IM auth event maps to null and changes nothing.
        val authEvent = when (evt) {
          IMAuthEvent.KICK_OUT -> {
            NEAuthEvent.KICK_OUT
          }
          IMAuthEvent.ACCOUNT_TOKEN_ERROR -> {
            NEAuthEvent.ACCOUNT_TOKEN_ERROR
          }
          IMAuthEvent.FORBIDDEN -> {
            NEAuthEvent.FORBIDDEN
          }
          else -> {
            null
          }
        }

        if (authEvent != null) {
          handleUnrecoverableAuthEvent(authEvent)
        }
      }
    })
  }

  /**
   * Publishes the cause first, then schedules logoutInner, which publishes LOGGED_OUT. Listeners
   * therefore get both events in that order. Once the state has left LOGIN, later events are
   * skipped.
   */
  private fun handleUnrecoverableAuthEvent(event: NEAuthEvent) {
    if (isLoggedIn()) {
      authEventFlow.value = event

      postLaunch {
        // clear account info
        logoutInner()
      }
    }
  }

  /**
   * Calls listeners directly instead of going through authEventFlow. Each TOKEN_EXPIRED is
   * delivered even when repeated, and the login state is left as it is.
   */
  private fun handleTokenExpiredEvent(event: NEAuthEvent) {
    RoomLog.i(TAG, "on IM auth event: $event")

    // dispatch event
    authListenerRegistry.toList().forEach {
      it.onAuthEvent(event)
    }
  }

  override fun login(account: String, token: String, callback: NECallback<Unit>?) {
    RoomLog.i(TAG, "login")
    doLoginInner(callback.orEmpty()) {
      authRepository.login(account, token)
    }
  }

  override fun loginByDynamicToken(account: String, token: String, callback: NECallback<Unit>?) {
    RoomLog.i(TAG, "loginByDynamicToken")
    doLoginInner(callback.orEmpty()) {
      // The dynamic flags are set as soon as the account fetch succeeds with data, before the IM
      // login runs.
      authRepository.loginByDynamicToken(account, token, dynamicAuthType).onSuccessWithData {
        accessToken = token
        isLoginByDynamicToken = true
      }
    }
  }

  override fun renewToken(token: String, callback: NECallback<Unit>?) {
    RoomLog.i(TAG, "renewToken")
    performActionIfInitializedOrFail(callback.orEmpty()) {
      launch(callback) {
        // Needs a logged-in account, since accountInfo!! throws when it is null. accessToken is
        // replaced only when the check succeeds.
        authRepository.checkToken(accountInfo!!.userUuid, token, dynamicAuthType).onSuccess {
          accessToken = token
        }
      }
    }
  }

  override fun logout(callback: NECallback<Unit>?) {
    RoomLog.i(TAG, "logout")
    // The token flags are cleared before the initialization check, so they reset even if the call
    // then fails.
    isLoginByDynamicToken = false
    accessToken = ""
    val safeCallback = callback.orEmpty()
    performActionIfInitializedOrFail(safeCallback) {
      logoutInner(safeCallback)
    }
  }

  /**
   * Logs out only from LOGIN, passing through PROCESSING so a login started meanwhile gets
   * "Logging". compareAndSet(INITIAL, INITIAL) is an atomic check for "already logged out", which
   * counts as success. A PROCESSING state fails with -1.
   */
  private fun logoutInner(callback: NECallback<Unit>? = null) {
    // reset login state to unauthenticated from authenticated state
    if (loginState.compareAndSet(STATE_LOGIN, STATE_PROCESSING)) {
      imRepository.logout()

      // clear local account info
      accountInfo = null

      // reset login state to unauthenticated from processing state
      loginState.compareAndSet(STATE_PROCESSING, STATE_INITIAL)

      authEventFlow.value = NEAuthEvent.LOGGED_OUT

      // callback to NECallback
      callback?.successWith(Unit)
    } else if (loginState.compareAndSet(STATE_INITIAL, STATE_INITIAL)) {
      callback?.successWith(Unit)
    } else {
      callback?.onResult(-1, "Not logged in")
    }
  }

  override fun addAuthListener(listener: NEAuthListener) {
    authListenerRegistry.add(listener)
  }

  override fun removeAuthListener(listener: NEAuthListener) {
    authListenerRegistry.remove(listener)
  }

  override fun isLoggedIn(): Boolean {
    return loginState.get() == STATE_LOGIN
  }

  /**
   * Lets one login run at a time. The INITIAL-to-PROCESSING swap admits the first caller. Later
   * callers get -1 with "Already logged in" or "Logging". An exception from the fetch action is
   * caught by runCatching and returns the state to INITIAL.
   */
  private fun doLoginInner(
    callback: NECallback<Unit>,
    fetchAccountInfoAction: suspend () -> NEResult<AccountInfo>
  ) {
    RoomLog.i(TAG, "do login inner, state=$loginState")
    performActionIfInitializedOrFail(callback) {
      // reset login state to authenticating from unauthenticated state
      if (loginState.compareAndSet(STATE_INITIAL, STATE_PROCESSING)) {
        launch {
          // fetch account info
          val accountInfoResult = runCatching { fetchAccountInfoAction() }
          // do login
          accountInfoResult.onSuccess { result ->
            doIMLogin(result, callback)
          }
          accountInfoResult.onFailure { error ->
            RoomLog.e(TAG, "fetch account info error", error)

            // reset login state to unauthenticated from authenticating state
            loginState.compareAndSet(STATE_PROCESSING, STATE_INITIAL)

            // callback
            callback.onResult(-1, error.message, null)
          }
        }
      } else if (loginState.get() == STATE_LOGIN) {
        callback.onResult(-1, "Already logged in")
      } else {
        callback.onResult(-1, "Logging")
      }
    }
  }

  /**
   * Handles the repository's own result. A failed NEResult resets the state and passes its code
   * and message to the callback. A successful one logs into IM with the returned userUuid, imToken
   * and imKey.
   */
  private fun doIMLogin(result: NEResult<AccountInfo>, callback: NECallback<Unit>) {
    RoomLog.i(TAG, "do IM login")
    result.onSuccessWithData {
      // IM login
      imRepository.login(it.userUuid, it.imToken, it.imKey, object : NECallback2<Unit>() {
        override fun onSuccess(data: Unit?) {
          RoomLog.i(TAG, "IM login success")

          // reset login state to authenticated from authenticating state
          loginState.compareAndSet(STATE_PROCESSING, STATE_LOGIN)
          // set local account info
          accountInfo = it
          // Emitted after the state and accountInfo are set, so a listener reacting to LOGGED_IN
          // sees isLoggedIn true and filled-in headers.
          authEventFlow.value = NEAuthEvent.LOGGED_IN
          // callback to NECallback
          callback.successWith(Unit)
        }

        override fun onError(code: Int, message: String?) {
          RoomLog.i(TAG, "IM login error: code=$code, msg=$message")
          // reset login state to unauthenticated from authenticating state
          loginState.compareAndSet(STATE_PROCESSING, STATE_INITIAL)
          // callback to NECallback
          callback.onResult(code, message)
        }
      })
    }.onFailure { code, msg ->
      RoomLog.i(TAG, "IM login error: code=$code, msg=$msg")
      // reset login state to unauthenticated from authenticating state
      loginState.compareAndSet(STATE_PROCESSING, STATE_INITIAL)
      // callback to NECallback
      callback.onResult(code, msg)
    }
  }
}
