/*
 * Role settings without a name: a member limit that defaults to unbounded, a super flag and
 * parameters.
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.netease.yunxin.kit.roomkit.api.NERoleParams

class NamelessRoomRole(
  val limit: Int = Int.MAX_VALUE,
  val superRole: Boolean = false,
  val params: NERoleParams
)
