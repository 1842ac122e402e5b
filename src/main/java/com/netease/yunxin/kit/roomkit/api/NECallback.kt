/*
 * Callback shapes for asynchronous room calls: NECallback funnels all its default methods into the
 * three-argument onResult, NECallback2 routes that result back out by code, and NEValueCallback
 * carries a single value.
 */
package com.netease.yunxin.kit.roomkit.api

/**
 * The result of an asynchronous call: code 0 means success, and data comes only with success.
 */
fun interface NECallback<T> {
  fun onResult(code: Int, message: String?, data: T?)

  fun onResult(code: Int, message: String? = null) = onResult(code, message, null)

  /**
   * onSuccess and onFailure only choose the code; every path ends in onResult.
   */
  fun onSuccess(data: T?) = onResult(0, null, data)

  fun onFailure(code: Int, message: String?) = onResult(code, message, null)
}

/**
 * Splits a result into onSuccess for code 0 and onError for every other code.
 */
abstract class NECallback2<T> : NECallback<T> {
  /**
   * Made abstract because the inherited default calls onResult, which here calls onSuccess again
   * and would recurse.
   */
  abstract override fun onSuccess(data: T?)

  abstract fun onError(code: Int, message: String?)

  override fun onResult(code: Int, message: String?, data: T?) =
    if (code == 0) onSuccess(data) else onError(code, message)
}

fun interface NEValueCallback<T> {
  fun onReceiveValue(value: T)
}
