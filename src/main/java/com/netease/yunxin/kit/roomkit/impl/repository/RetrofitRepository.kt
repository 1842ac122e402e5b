/*
 * Each read of remote looks up RetrofitServiceRepository and asks it for the class that
 * getServiceType() returns.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

internal interface RetrofitRepository<T : Any> : BaseRepository {

    val remote: T get() =
        RepositoryCenter.ofRepo(RetrofitServiceRepository::class.java).getRetrofitService(
            getServiceType()
        )

    fun getServiceType(): Class<T>
}
