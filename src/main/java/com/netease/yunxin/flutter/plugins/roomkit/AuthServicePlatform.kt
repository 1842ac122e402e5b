/*
 * Bridges the room kit authentication service to Flutter over Pigeon. Login and logout forward to
 * the SDK and answer Dart through a callback, while isLoggedIn reads the state synchronously. Auth
 * events are pushed to Dart as a status string plus the current login flag. Attaching to the
 * engine registers the API handler, creates the event sink and adds the listener; detaching undoes
 * all three in the same way.
 */
package com.netease.yunxin.flutter.plugins.roomkit

import com.netease.yunxin.flutter.plugins.roomkit.pigeon.Pigeon
import com.netease.yunxin.kit.roomkit.api.NERoomKit
import com.netease.yunxin.kit.roomkit.api.service.NEAuthEvent
import com.netease.yunxin.kit.roomkit.api.service.NEAuthListener
import com.netease.yunxin.kit.roomkit.api.service.NEAuthService

import io.flutter.embedding.engine.plugins.FlutterPlugin

class AuthServicePlatform : Pigeon.AuthServiceApi, IPlatform {

    /**
     * Looked up on first use rather than at construction, and the same service is reused for every
     * later call.
     */
    internal val authService: NEAuthService by lazy {
        NERoomKit.instance.getService(NEAuthService::class.java)
    }

    /**
     * Holds a sink only between attach and detach, so events that arrive while detached are
     * dropped by the null-safe call.
     */
    var authStatusEventSink: Pigeon.AuthStatusEventSink? = null

    override fun login(
        account: String,
        token: String,
        result: Pigeon.Result<Pigeon.SimpleResponse>
    ) {
        authService.login(account, token, simpleCallback(result))
    }

    override fun logout(result: Pigeon.Result<Pigeon.SimpleResponse>) {
        authService.logout(simpleCallback(result))
    }

    override fun isLoggedIn(): Boolean {
        return isLoggedInState()
    }

    fun isLoggedInState(): Boolean {
        return authService.isLoggedIn()
    }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        Pigeon.AuthServiceApi.setup(binding.binaryMessenger, this)
        authStatusEventSink = Pigeon.AuthStatusEventSink(binding.binaryMessenger)
        // The lazy listener is one shared instance, which lets removeAuthListener on detach remove
        // exactly what was added here.
        authService.addAuthListener(authEventListener)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        Pigeon.AuthServiceApi.setup(binding.binaryMessenger, null)
        authStatusEventSink = null
        authService.removeAuthListener(authEventListener)
    }

    /**
     * Lazy so that one listener object survives across calls to attach and detach.
     */
    private val authEventListener: NEAuthListener by lazy {
        object : NEAuthListener {
            override fun onAuthEvent(evt: NEAuthEvent) {
                // The login flag is read again when each event arrives, so Dart gets the current
                // state rather than a state inferred from the event. The trailing lambda drops
                // Dart's reply.
                authStatusEventSink?.onAuthStatusChanged(
                    Pigeon.AuthStatusEvent.Builder()
                        .setStatus(
                            when (evt) {
                                NEAuthEvent.KICK_OUT -> "KickOut"
                                NEAuthEvent.TOKEN_EXPIRED -> "TokenExpired"
                                NEAuthEvent.INCORRECT_TOKEN -> "IncorrectToken"
                                NEAuthEvent.FORBIDDEN -> "Forbidden"
                                NEAuthEvent.ACCOUNT_TOKEN_ERROR -> "AccountTokenError"
                                NEAuthEvent.LOGGED_IN -> "LoggedIn"
                                NEAuthEvent.LOGGED_OUT -> "LoggedOut"
                            }
                        )
                        .setIsLoggedIn(authService.isLoggedIn())
                        .build()
                ) {
                    // ignore
                }
            }
        }
    }

}
