/*
 * Holds the integer result codes the room kit reports, with 0 for success and -1 for a generic
 * failure. The constants are not in value order, so check for a clash before adding one.
 */
package com.netease.yunxin.kit.roomkit.api

/**
 * 错误码
 */
object NEErrorCode {

    /**
     * 成功
     */
    const val SUCCESS = 0

    /**
     * 异常
     */
    const val FAILURE = -1

    /**
     * 服务器返回认证失败
     */
    const val UNAUTHORIZED = 402

    const val REUSE_IM_NOT_LOGIN = 100004
    const val REUSE_IM_ACCOUNT_NOT_MATCH = 100005

    const val ROOM_LOCKED = 1019

    /**
     * 密码错误导致房间密码验证失败
     */
    const val BAD_PASSWORD = 1020

    /**
     * 输入的房间不存在或已被关闭
     */
    const val ROOM_NOT_EXISTS = 1004

    /**
     * token校验不正确
     */
    const val INCORRECT_TOKEN = 1027

    /**
     * token已过期
     */
    const val TOKEN_EXPIRED = 1026

    /**
     * 房间成员不存在
     */
    const val ROOM_MEMBER_NOT_EXISTS = 1021
}
