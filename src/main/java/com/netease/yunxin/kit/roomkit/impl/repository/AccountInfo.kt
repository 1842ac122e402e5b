/*
 * Holds the login account, the request body for a point-to-point command, and a hook for adding
 * HTTP headers.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

/**
 * An account as the room server gives it at login; imKey is the IM app key.
 */
data class AccountInfo(
  val userUuid: String,
  val userToken: String,
  val imKey: String,
  val imToken: String,
  val rtcKey: String?,
)

data class P2PMessageRequest(val commandId: Int, val data: String?)

/**
 * Implementations add to the given map in place. Nothing is returned.
 */
interface HttpHeaderCollector {
  fun collectHeaders(headers: MutableMap<String, String>)
}
