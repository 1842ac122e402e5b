/*
 * Bundles a nonce, a curTime long and a checksum as one immutable value.
 */
package com.netease.yunxin.kit.roomkit.impl.model

data class WhiteBoardAuth(val nonce: String, val curTime: Long, val checksum: String)
