/*
 * ErrorInterceptorConverter wraps a Retrofit converter and lets it parse the body. If the result
 * is an NEResult, it passes the code, message and request id to the reporter, then returns the
 * parsed value unchanged.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import kotlinx.coroutines.flow.MutableStateFlow
import okhttp3.ResponseBody
import retrofit2.Converter

interface HttpErrorReporter {
  /**
   * A MutableStateFlow holds only the latest event. Assigning an event equal to the current one
   * does not notify collectors again.
   */
  val httpErrorEvents: MutableStateFlow<ErrorEvent>

  fun reportHttpErrorEvent(error: ErrorEvent)

  data class ErrorEvent(val code: Int, val msg: String?, val requestId: String?)
}

/**
 * Reports the code of every result the next converter reads, success included.
 */
class ErrorInterceptorConverter(
  private val httpErrorReporter: HttpErrorReporter,
  private val next: Converter<ResponseBody, Any>,
) : Converter<ResponseBody, Any> {
  /**
   * Values that are not an NEResult, null included, pass through with no report. If next throws,
   * nothing is reported.
   */
  override fun convert(value: ResponseBody): Any? = next.convert(value).also {
    if (it is NEResult<*>) httpErrorReporter.reportHttpErrorEvent(HttpErrorReporter.ErrorEvent(it.code, it.msg, it.requestId))
  }
}
