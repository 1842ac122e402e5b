/*
 * Groups the set of room roles that make up a template.
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.netease.yunxin.kit.roomkit.api.NERoomRole

data class NERoomTemplate(
  val roles: Set<NERoomRole>
)
