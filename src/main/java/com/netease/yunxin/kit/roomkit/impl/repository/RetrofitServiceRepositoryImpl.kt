/*
 * Builds one OkHttpClient and one Retrofit instance that all service proxies share, and caches
 * each proxy by its interface class. Every request passes through an interceptor that adds headers
 * from the registered collectors and the fixed client headers, then sets Accept-Language and
 * AppKey. Each request is also logged at BASIC level. Responses are converted by
 * ErrorInterceptorConvertFactory, which receives this repository, ahead of Gson. HTTP error events
 * are published through a state flow whose first value is a success event with code 0.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog
import kotlinx.coroutines.flow.MutableStateFlow
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.logging.HttpLoggingInterceptor.Level
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.Locale
import java.util.concurrent.TimeUnit

internal class RetrofitServiceRepositoryImpl : RetrofitServiceRepository {

  /**
   * Holds one Retrofit proxy per service interface class; getRetrofitService fills it on first
   * use.
   */
  private val services = HashMap<Class<*>, Any>()
  private val headerCollectors = HashSet<HttpHeaderCollector>()

  // Headers that do not change during the process lifetime, built once on first request
  private val staticHeaders: Map<String, String> by lazy {
    val headers = HashMap<String, String>()
    headers[CLIENT_TYPE] = CLIENT_TYPE_ANDROID
    getAppId()?.let { headers[APP_ID] = it }
    getDeviceId()?.let { headers[DEVICE_ID] = it }
    getAppName()?.let { headers[APP_NAME] = it }
    headers
  }

  private val client: OkHttpClient =
    OkHttpClient.Builder()
      .connectTimeout(connectTimeout, TimeUnit.SECONDS)
      .readTimeout(readTimeout, TimeUnit.SECONDS)
      .addInterceptor { chain ->
        val request: Request = chain.request()
        val builder: Request.Builder = request.newBuilder()
        builder.method(request.method, request.body)
        // The static headers are merged after the collectors run, so a collector value under
        // clientType, appId, deviceId or appName is replaced. addHeader appends, so a header the
        // request already carries is sent twice.
        collectHeaders().forEach { builder.addHeader(it.key, it.value) }
        // header() replaces any existing value, so these two always win over collectors and over
        // the request's own headers.
        builder.header(ACCEPT_LANGUAGE, Locale.getDefault().toLanguageTag())
        builder.header(APP_KEY, appKey)
        chain.proceed(builder.build())
      }
      .addInterceptor(HttpLoggingInterceptor { RoomLog.i(TAG, it) }.setLevel(Level.BASIC))
      .build()

  private val retrofit: Retrofit =
    Retrofit.Builder()
      .client(client)
      .baseUrl(serverUrl)
      .addConverterFactory(ErrorInterceptorConvertFactory(this))
      .addConverterFactory(GsonConverterFactory.create(GsonBuilder.gson))
      .build()

  /**
   * Subscribers see the latest event at once. Before any report, that is the success event.
   */
  override val httpErrorEvents: MutableStateFlow<HttpErrorReporter.ErrorEvent> =
    MutableStateFlow(HttpErrorReporter.ErrorEvent(0, "Success", "0"))

  override fun addHttpHeaderCollector(collector: HttpHeaderCollector) {
    headerCollectors.add(collector)
  }

  private fun collectHeaders(): Map<String, String> {
    val headers = HashMap<String, String>()
    headerCollectors.toList().forEach { it.collectHeaders(headers) }
    headers.putAll(staticHeaders)
    return headers
  }

  override fun reportHttpErrorEvent(error: HttpErrorReporter.ErrorEvent) {
    // Only non-zero codes are logged, but every event, including success, is published on the
    // flow.
    if (error.code != 0) {
      RoomLog.e(TAG, "report http error: $error")
    }
    httpErrorEvents.value = error
  }

  @Suppress("UNCHECKED_CAST")
  override fun <T : Any> getRetrofitService(service: Class<T>): T {
    // getOrPut calls retrofit.create only when the class is missing. The unchecked cast holds
    // because each entry was created from its own key class.
    return services.getOrPut(service) { retrofit.create(service) } as T
  }

  companion object {
    private const val TAG = "RetrofitService"
    private const val connectTimeout = 30L
    private const val readTimeout = 30L

    private const val ACCEPT_LANGUAGE = "Accept-Language"
    private const val APP_KEY = "AppKey"

    private const val CLIENT_TYPE = "clientType"
    private const val APP_ID = "appId"
    private const val DEVICE_ID = "deviceId"
    private const val APP_NAME = "appName"
    private const val CLIENT_TYPE_ANDROID = "android"
  }
}
