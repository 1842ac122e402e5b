package com.netease.yunxin.kit.roomkit.api.model

/**
 * In the order of the engine's device codes 0-3.
 */
enum class NEAudioOutputDevice { SPEAKER_PHONE, WIRED_HEADSET, EARPIECE, BLUETOOTH_HEADSET }
