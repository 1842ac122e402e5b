/*
 * Shorthands for answering an NECallback with a code, a message and data.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.api.NECallback

object CallbackExt {
  fun NECallback<*>.onResult(code: Int, msg: String? = null) = onResult(code, msg, null)

  fun <T> NECallback<in T>.successWith(data: T) = onResult(0, null, data)

  /**
   * On the JVM this function and the extension above would have the same signature, so this one
   * takes the Java name successWithCallback.
   */
  @JvmName("successWithCallback")
  fun <T> successWith(callback: NECallback<in T>, data: T) = callback.successWith(data)

  fun failure(callback: NECallback<*>) = callback.onResult(-1, null, null)
}

/**
 * A callback that does nothing, for a caller that gave none.
 */
fun <T> NECallback<T>?.orEmpty(): NECallback<T> = this ?: NECallback { _, _, _ -> }
