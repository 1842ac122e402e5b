/*
 * Supplies appKey and serverUrl from the shared serverConfig, and reading either before
 * serverConfig is assigned throws.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

interface BaseRepository {

  val appKey: String
    get() = serverConfig.appKey

  val serverUrl: String
    get() = serverConfig.serverUrl

  companion object {

    lateinit var serverConfig: ServerConfig
  }
}
