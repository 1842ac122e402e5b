/*
 * Turns a raw layout code into NERoomLiveLayout; since 0 falls to GALLERY, NONE never comes out.
 */
package com.netease.yunxin.kit.roomkit.api

/**
 * Any code other than 2 or 4, including unknown ones, maps to GALLERY.
 */
fun mapToLiveLayout(value: Int): NERoomLiveLayout {
    return when (value) {
        2 -> NERoomLiveLayout.FOCUS
        4 -> NERoomLiveLayout.SCREEN_SHARE
        else -> NERoomLiveLayout.GALLERY
    }
}
