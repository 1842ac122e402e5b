/*
 * Starts screen capture with the given screen config, projection result intent and projection
 * callback, and answers the optional callback. A zero result is reported as success; any other
 * result is reported with its code, and capture is then stopped.
 */
package com.netease.yunxin.kit.roomkit.impl.rtc

import android.content.Intent
import android.media.projection.MediaProjection

import com.netease.lava.nertc.sdk.video.NERtcScreenConfig
import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.impl.CallbackExt.onResult
import com.netease.yunxin.kit.roomkit.impl.CallbackExt.successWith
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog

internal class StartScreenShareAction(
    private val controller: RtcControllerImpl,
    private val neRtcScreenConfig: NERtcScreenConfig,
    private val screenShareResultData: Intent?,
    private val mediaProjectionCallback: MediaProjection.Callback,
    private val callback: NECallback<in Unit>?
) : () -> Unit {
    override fun invoke() {
        RoomLog.i("RtcControllerImpl", "add video sub stream success")
        val result = controller.rtcRepository.startScreenCapture(
            neRtcScreenConfig,
            screenShareResultData,
            mediaProjectionCallback
        )
        RoomLog.i("RtcControllerImpl", "startScreenCaptureInner: result=${result}")
        if (result == 0) {
            callback?.successWith(Unit)
        } else {
            callback?.onResult(
                result,
                "engine start screen share error"
            )
            // Capture is stopped after a failed start, and only after the callback has already
            // been given the error code.
            controller.rtcRepository.stopScreenCapture()
        }
    }
}
