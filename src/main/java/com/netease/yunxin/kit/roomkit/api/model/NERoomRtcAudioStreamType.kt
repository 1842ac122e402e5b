/*
 * Names which audio stream, main or sub, a setting applies to.
 */
package com.netease.yunxin.kit.roomkit.api.model

enum class NERoomRtcAudioStreamType { NERtcAudioStreamTypeMain, NERtcAudioStreamTypeSub }
