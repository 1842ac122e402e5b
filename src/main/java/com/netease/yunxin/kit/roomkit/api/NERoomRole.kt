/*
 * Holds a room role's name, member limit, super-role flag and optional parameters.
 */
package com.netease.yunxin.kit.roomkit.api

data class NERoomRole(
    val name: String,
    val limit: Int,
    val superRole: Boolean = false,

    val params: NERoleParams?,
) {
    /**
     * Equality uses the name alone, so same-named roles with different limits or params are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is NERoomRole) {
            return false
        }
        return name == other.name
    }

    override fun hashCode(): Int {
        return name.hashCode()
    }
}
