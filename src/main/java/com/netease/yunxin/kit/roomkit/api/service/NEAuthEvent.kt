/*
 * Account authentication events, and the listener that receives each one.
 */
package com.netease.yunxin.kit.roomkit.api.service

enum class NEAuthEvent {
  KICK_OUT,
  TOKEN_EXPIRED,
  INCORRECT_TOKEN,
  FORBIDDEN,
  ACCOUNT_TOKEN_ERROR,
  LOGGED_IN,
  LOGGED_OUT,
}

interface NEAuthListener {
  fun onAuthEvent(evt: NEAuthEvent)
}
