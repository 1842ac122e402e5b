/*
 * Wraps a response code, request id, message, timestamp and optional payload, and treats a code of
 * zero as success.
 */
package com.netease.yunxin.kit.roomkit.impl.model

data class NEResult<T>(
  val code: Int,
  val requestId: String? = "0",
  val msg: String? = null,
  val ts: Long = 0,
  val data: T? = null
) {

  val isSuccess: Boolean
    get() = code == 0

  /**
   * On success only the message is shown; on failure the code is shown too, e.g. "Failure(5,
   * null)".
   */
  fun toShortString(): String {
    return if (isSuccess) {
      "Success($msg)"
    } else {
      "Failure($code, $msg)"
    }
  }
}
