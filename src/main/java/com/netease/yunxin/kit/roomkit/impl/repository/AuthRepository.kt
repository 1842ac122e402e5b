package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.impl.model.NEResult

/**
 * Callers pass only user credentials, because implementations add the app key to every call.
 */
internal interface AuthRepository : RetrofitRepository<RetrofitAuthService> {
  /**
   * Ties this repository to RetrofitAuthService, so implementations need not override serviceType.
   */
  override fun getServiceType() = RetrofitAuthService::class.java

  /**
   * 用户登录鉴权
   *
   * @param account 账户id
   * @param token token
   * @return 登录结果
   */
  suspend fun login(account: String, token: String): NEResult<AccountInfo>

  /**
   * 匿名用户登录接口
   *
   * @return 登录结果
   */
  suspend fun anonymousLogin(): NEResult<AccountInfo>

  /**
   * Login by dynamic token
   *
   * @param account account
   * @param token token
   * @return 登录结果
   */
  suspend fun loginByDynamicToken(
    account: String,
    token: String,
    authType: String
  ): NEResult<AccountInfo>

  /**
   * check account token invalid
   *
   * @param account
   * @param token
   * @return 检查用户 token 是否有过期
   */
  suspend fun checkToken(
    account: String,
    token: String,
    authType: String
  ): NEResult<Unit>
}
