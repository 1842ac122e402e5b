package com.netease.yunxin.kit.roomkit.api.service

/**
 * A service that NERoomKit.getService gives.
 */
interface NEBaseService
