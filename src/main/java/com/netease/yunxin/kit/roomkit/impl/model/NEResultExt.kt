/*
 * Result helpers: an exception that carries a code, and chainable handlers on NEResult that each
 * return the same result.
 */
package com.netease.yunxin.kit.roomkit.impl.model

/**
 * A failure that carries the code to report to the caller's callback.
 */
class NEResultException(val code: Int, message: String?) : Exception(message)

/**
 * On failure the code, message, request id and time are kept, and there is no data.
 */
fun <T, R> NEResult<T>.map(transform: (T) -> R): NEResult<R> =
  NEResult(code, requestId, msg, ts, if (isSuccess && data != null) transform(data) else null)

/**
 * Runs on success even when the data is null, unlike onSuccessWithData.
 */
fun <T> NEResult<T>.onSuccess(action: () -> Unit): NEResult<T> = also { if (isSuccess) action() }

fun <T> NEResult<T>.onSuccessWithData(action: (T) -> Unit): NEResult<T> =
  also { if (isSuccess && data != null) action(data) }

/**
 * Receives the code and message of a failed result only.
 */
fun <T> NEResult<T>.onFailure(action: (Int, String?) -> Unit): NEResult<T> =
  also { if (!isSuccess) action(code, msg) }
