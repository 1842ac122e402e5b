/*
 * Declares the suspend HTTP calls for signing in under an app key: anonymous login, login with
 * user and token sent as headers, and a token check. Every call is a POST with no body, and the
 * app key sits in the path.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

internal interface RetrofitAuthService {

    @POST("scene/apps/{appKey}/v1/anonymous/login")
    suspend fun anonymousLogin(
        @Path("appKey") appKey: String
    ): NEResult<AccountInfo>

    @POST("scene/apps/{appKey}/v1/login")
    suspend fun login(
        @Path("appKey") appKey: String,
        @Header("user") user: String,
        @Header("token") token: String
    ): NEResult<AccountInfo>

    /**
     * Posts to the same URL as login and differs only by the extra authType header.
     */
    @POST("scene/apps/{appKey}/v1/login")
    suspend fun loginByDynamicToken(
        @Path("appKey") appKey: String,
        @Header("user") user: String,
        @Header("token") token: String,
        @Header("authType") authType: String
    ): NEResult<AccountInfo>

    @POST("scene/apps/{appKey}/v1/checkToken")
    suspend fun checkToken(
        @Path("appKey") appKey: String,
        @Header("user") user: String,
        @Header("token") token: String,
        @Header("authType") authType: String
    ): NEResult<Unit>
}
