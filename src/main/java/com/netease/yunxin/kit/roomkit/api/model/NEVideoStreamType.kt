/*
 * Tells a high video stream apart from a low one.
 */
package com.netease.yunxin.kit.roomkit.api.model

enum class NEVideoStreamType { HIGH, LOW }
