/*
 * Implements AuthRepository: each call switches to Dispatchers.IO and forwards to remote with
 * appKey added as the first argument, moving the work off the caller's thread.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AuthRepositoryImpl : AuthRepository {

  /**
   * The NEResult from remote is returned as is; withContext only changes the thread and resumes
   * the caller on its own dispatcher.
   */
  override suspend fun login(account: String, token: String): NEResult<AccountInfo> =
    withContext(Dispatchers.IO) {
      remote.login(appKey, account, token)
    }

  override suspend fun anonymousLogin(): NEResult<AccountInfo> =
    withContext(Dispatchers.IO) {
      remote.anonymousLogin(appKey)
    }

  override suspend fun loginByDynamicToken(
    account: String,
    token: String,
    authType: String
  ): NEResult<AccountInfo> = withContext(Dispatchers.IO) {
    remote.loginByDynamicToken(appKey, account, token, authType)
  }

  override suspend fun checkToken(
    account: String,
    token: String,
    authType: String
  ): NEResult<Unit> = withContext(Dispatchers.IO) {
    remote.checkToken(appKey, account, token, authType)
  }
}
