/*
 * Holds the added, removed and updated entries of a map comparison and prints them compactly for
 * logs.
 */
package com.netease.yunxin.kit.roomkit.impl.utils

data class MapChangeDetail<K, V>(
    val added: List<Map.Entry<K, V>>,
    val removed: List<Map.Entry<K, V>>,
    val updated: List<Map.Entry<K, V>>
) {
    override fun toString(): String {
        // Enum keys print by name, other keys by their toString.
        val adds = added.joinToString { "${(it.key as? Enum<*>)?.name ?: it.key}:${it.value}" }
        val updates = updated.joinToString { "${(it.key as? Enum<*>)?.name ?: it.key}:${it.value}" }
        val removes = removed.joinToString { "${(it.key as? Enum<*>)?.name ?: it.key}:${it.value}" }
        return "added: ($adds)" + "; updated: ($updates)" + "; removed: ($removes)"
    }
}
