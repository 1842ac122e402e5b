package com.netease.yunxin.kit.roomkit.api.service

import com.netease.yunxin.kit.roomkit.api.NECallback

import kotlin.Unit

/**
 * RoomKit 认证服务。
 *
 * |     包括登录、退出登录、刷新token。
 */
interface NEAuthService : NEBaseService {
  /**
   * 添加认证服务监听器
   *
   * @param listener 认证服务监听器
   */
  fun addAuthListener(listener: NEAuthListener)
  /**
   * 移除认证服务监听器
   *
   * @param listener 认证服务监听器
   */
  fun removeAuthListener(listener: NEAuthListener)
  /**
   * 用户登录
   *
   * @param account 用户账号
   * @param token sdk静态token
   * @param callback 登录回调
   */
  fun login(account: String, token: String, callback: NECallback<Unit>? = null)
  /**
   * 用户登录 。使用动态token作为凭据登录
   *
   * @param account 用户账号
   * @param token sdk动态token
   * @param callback 登录回调
   */
  fun loginByDynamicToken(account: String, token: String, callback: NECallback<Unit>? = null)
  /**
   * 退出登录
   *
   * @param callback 退出登录回调
   */
  fun logout(callback: NECallback<Unit>? = null)
  /**
   * 刷新token
   *
   * @param token sdk动态token
   * @param callback 刷新token回调
   */
  fun renewToken(token: String, callback: NECallback<Unit>? = null)
  /**
   * 登录状态
   *
   * @return true:已登录 false:未登录
   */
  fun isLoggedIn(): Boolean
}
