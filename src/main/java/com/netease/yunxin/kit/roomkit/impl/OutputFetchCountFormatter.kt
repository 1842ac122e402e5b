/*
 * Formats a map entry as key=value, so an entry ("chat", 3) becomes "chat=3"; it fits anywhere a
 * (Map.Entry<String, Int>) -> CharSequence transform such as joinToString's is expected.
 */
package com.netease.yunxin.kit.roomkit.impl

internal object OutputFetchCountFormatter : ((Map.Entry<String, Int>) -> CharSequence) {
    override fun invoke(entry: Map.Entry<String, Int>): CharSequence {
        return "${entry.key}=${entry.value}"
    }
}
