/*
 * Adapts an SDK NECallback to a Pigeon result. The mapper turns the code, message and data into
 * the reply, and an exception thrown by the mapper goes to error.
 */
package com.netease.yunxin.flutter.plugins.roomkit

import com.netease.yunxin.flutter.plugins.roomkit.pigeon.Pigeon
import com.netease.yunxin.kit.roomkit.api.NECallback

class FlutterResultCallback<U, T>(
    private val flutterResult: Pigeon.Result<U>,
    private val mapper: (Int, String?, T?) -> U?
) :
    NECallback<T> {
    override fun onResult(code: Int, message: String?, data: T?) {
        runCatching {
            mapper(code, message, data)
        }.onSuccess { flutterResult.success(it) }
            .exceptionOrNull()?.let { flutterResult.error(it) }
    }
}
