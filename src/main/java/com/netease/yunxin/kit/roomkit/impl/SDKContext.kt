/*
 * Describes the SDK-wide state: Android context, versions, options, global listeners and
 * initialization flag, all reached through one shared current instance.
 */
package com.netease.yunxin.kit.roomkit.impl

import android.content.Context
import com.netease.yunxin.kit.common.utils.ListenerRegistry
import com.netease.yunxin.kit.roomkit.api.NEGlobalEventListener
import com.netease.yunxin.kit.roomkit.api.NERoomKitOptions
import com.netease.yunxin.kit.roomkit.api.NESDKVersions

internal interface SDKContext {

  val context: Context

  val sdkVersions: NESDKVersions

  val options: NERoomKitOptions

  val globalEventListeners: ListenerRegistry<NEGlobalEventListener>

  val isInitialized: Boolean

  companion object {

    /**
     * Must be assigned before any read, because reading an unset lateinit property throws.
     */
    lateinit var current: SDKContext
  }
}
