/*
 * Shared helpers that turn SDK result codes and messages into Pigeon SimpleResponse values for the
 * platform classes.
 */
package com.netease.yunxin.flutter.plugins.roomkit

import com.netease.yunxin.flutter.plugins.roomkit.pigeon.Pigeon

val roomContextNotFound =
  Pigeon.SimpleResponse.Builder()
    .setCode(-1)
    .setMsg("Room context not found")
    .build()

/**
 * onSuccess runs only when code is 0, before the response is built from that same code and
 * message.
 */
fun Pigeon.Result<Pigeon.SimpleResponse>.simpleCallback(
  onSuccess: (() -> Unit)? = null
): FlutterResultCallback<Pigeon.SimpleResponse, Unit> =
  FlutterResultCallback(this, { code, msg, _ ->
    if (code == 0) {
      onSuccess?.invoke()
    }
    consequence(code, msg)
  })

fun simpleCallback(result: Pigeon.Result<Pigeon.SimpleResponse>) = result.simpleCallback()

fun Int.consequence() = consequence(this)

/**
 * Defaults give code 0 and a null msg; code widens to Long, so 5.consequence() yields code 5L.
 */
fun consequence(
  code: Int = 0,
  msg: String? = null
): Pigeon.SimpleResponse =
  Pigeon.SimpleResponse.Builder()
    .setCode(code.toLong())
    .setMsg(msg)
    .build()
