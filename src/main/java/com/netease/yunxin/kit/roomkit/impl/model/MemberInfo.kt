/*
 * Record of a member's uuid, name and role string; toString prints the name before the uuid.
 */
package com.netease.yunxin.kit.roomkit.impl.model

internal data class MemberInfo(
    val userUuid: String,
    val userName: String,
    val role: String
) {
    override fun toString(): String {
        return "Member($userName, $userUuid, $role)"
    }
}
