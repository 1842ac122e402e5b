/*
 * Maps string setting names to NERtc audio profile, audio scenario and video profile codes, and
 * picks an encoder frame rate from a requested fps; every lookup is stateless and falls back to a
 * fixed value on unknown input.
 */
package com.netease.yunxin.kit.roomkit.impl.rtc

import com.netease.lava.nertc.sdk.video.NERtcEncodeConfig
import com.netease.lava.webrtc.EglBase

object RtcUtils {

    private val audioProfiles = mapOf(
        "DEFAULT" to 0,
        "STANDARD" to 1,
        "STANDARD_EXTEND" to 2,
        "MIDDLE_QUALITY" to 3,
        "MIDDLE_QUALITY_STEREO" to 4,
        "HIGH_QUALITY" to 5,
        "HIGH_QUALITY_STEREO" to 6
    )

    private val audioScenarios = mapOf(
        "DEFAULT" to 0,
        "SPEECH" to 1,
        "MUSIC" to 2,
        "CHATROOM" to 3
    )

    private val videoProfiles = mapOf(
        "LOW" to 1,
        "STANDARD" to 2,
        "HD720P" to 3,
        "HD1080P" to 4
    )

    /**
     * Kept in descending order so the first match in getRtcVideoFrameRate is the largest rate that
     * fits.
     */
    private val fpsCandidates = listOf(
        NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_30,
        NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_24,
        NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_15,
        NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_10,
        NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_7,
        NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_DEFAULT
    )

    fun getRtcAudioProfile(profile: String?): Int {
        // A null or unrecognised name yields 0, the same code as DEFAULT.
        return audioProfiles[profile] ?: 0
    }

    fun getRtcAudioScenario(scenario: String?): Int {
        return audioScenarios[scenario] ?: 0
    }

    fun getRtcVideoProfile(profile: String?): Int {
        // Null or unknown names fall back to 2, the STANDARD code, not the lowest one.
        return videoProfiles[profile] ?: 2
    }

    // Picks the highest candidate frame rate not exceeding the requested fps
    fun getRtcVideoFrameRate(fps: Int): NERtcEncodeConfig.NERtcVideoFrameRate {
        // When nothing matches, the result is FRAME_RATE_FPS_DEFAULT, which also ends the list, so
        // both paths give the same value.
        return fpsCandidates.firstOrNull { fps >= it.value }
            ?: NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_DEFAULT
    }

    fun createEglBase(): EglBase = EglBase.create()

    fun getLogLevel(): Int {
        return 2
    }
}
