/*
 * Addresses of the RTC engine's servers plus an IPv6 switch; every field defaults to null or
 * false, so a config can set any subset.
 */
package com.netease.yunxin.kit.roomkit.api.model

data class NERtcServerConfig(
  val channelServer: String? = null,
  val statisticsServer: String? = null,
  val roomServer: String? = null,
  val compatServer: String? = null,
  val nosLbsServer: String? = null,
  val nosUploadSever: String? = null,
  val nosTokenServer: String? = null,
  val cloudProxyServer: String? = null,
  val webSocketProxyServer: String? = null,
  val quicProxyServer: String? = null,
  val mediaProxyServer: String? = null,
  val useIPv6: Boolean = false,
)
