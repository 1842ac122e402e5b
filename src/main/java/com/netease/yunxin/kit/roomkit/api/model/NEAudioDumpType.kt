/*
 * The dump kinds that startAudioDump accepts, as a single choice.
 */
package com.netease.yunxin.kit.roomkit.api.model

enum class NEAudioDumpType { PCM, ALL, WAV }
