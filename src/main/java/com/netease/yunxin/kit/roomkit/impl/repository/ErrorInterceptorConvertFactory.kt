/*
 * Retrofit converter factory that wraps the next factory's response body converter for each type
 * in ErrorInterceptorConverter, passing along httpErrorReporter.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

class ErrorInterceptorConvertFactory(private val httpErrorReporter: HttpErrorReporter) : Converter.Factory() {

  override fun responseBodyConverter(
    type: Type,
    annotations: Array<Annotation>,
    retrofit: Retrofit
  ): Converter<ResponseBody, *>? {
    // If no later converter exists or wrapping fails, the null result tells Retrofit to try other
    // factories.
    return runCatching<Converter<ResponseBody, Any>> {
      val nextResponseBodyConverter =
        retrofit.nextResponseBodyConverter<Any>(this, type, annotations)
      ErrorInterceptorConverter(httpErrorReporter, nextResponseBodyConverter)
    }.getOrNull()
  }
}
