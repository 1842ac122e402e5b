/*
 * Returns a Retrofit service implementation for a given interface class and registers
 * HttpHeaderCollector instances.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

internal interface RetrofitServiceRepository : HttpErrorReporter, BaseRepository {

    fun <T : Any> getRetrofitService(service: Class<T>): T

    fun addHttpHeaderCollector(collector: HttpHeaderCollector)
}
