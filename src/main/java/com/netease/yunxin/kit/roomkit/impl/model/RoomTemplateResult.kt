/*
 * Holds a room template's scene type, permissions and role configs keyed by role name.
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.netease.yunxin.kit.roomkit.api.NERoomRole

data class RoomTemplateResult(
    val sceneType: String,
    private val roleConfigs: Map<String, NamelessRoomRole>,
    val permissions: Permissions,
) {
  /**
   * Builds a new set on every access, turning each map key and its config's limit, superRole and
   * params into an NERoomRole.
   */
  val roles: Set<NERoomRole>
    get() =
        roleConfigs
            .map {
              val (roleName, namelessRole) = it
              NERoomRole(roleName, namelessRole.limit, namelessRole.superRole, namelessRole.params)
            }
            .toSet()
}
