/*
 * Drives an RTC camera preview outside a joined room, with beauty effects and virtual background,
 * by forwarding calls to an RTCRepository obtained for this controller's roomUuid. Only the two
 * startPreview overloads and setupLocalVideoRender call initRTC, which runs at most once per
 * instance; the other methods use the repository as it stands. initRTC registers rtcCallback,
 * which relays virtual-background events to the preview listener registry through postLaunch.
 * Integer results are SDK codes where 0 is success.
 */
package com.netease.yunxin.kit.roomkit.impl.rtc

import android.opengl.EGLContext
import android.text.TextUtils
import com.netease.lava.api.IVideoRender
import com.netease.lava.nertc.sdk.NERtcCallbackEx
import com.netease.lava.nertc.sdk.NERtcOption
import com.netease.lava.nertc.sdk.video.NERtcBeautyEffectType
import com.netease.lava.nertc.sdk.video.NERtcVirtualBackgroundSource
import com.netease.yunxin.kit.common.utils.ListenerRegistry
import com.netease.yunxin.kit.roomkit.api.NEPreviewRoomListener
import com.netease.yunxin.kit.roomkit.api.NEPreviewRoomRtcController
import com.netease.yunxin.kit.roomkit.api.NERoomBeautyEffectType
import com.netease.yunxin.kit.roomkit.api.NERoomKit
import com.netease.yunxin.kit.roomkit.api.NERoomVideoFrame
import com.netease.yunxin.kit.roomkit.api.model.NERoomVirtualBackgroundSource
import com.netease.yunxin.kit.roomkit.api.service.NEAuthService
import com.netease.yunxin.kit.roomkit.api.service.NEPreviewRoomOptions
import com.netease.yunxin.kit.roomkit.api.service.NEPreviewRoomParams
import com.netease.yunxin.kit.roomkit.api.view.NERoomVideoView
import com.netease.yunxin.kit.roomkit.impl.AuthServiceImpl
import com.netease.yunxin.kit.roomkit.impl.ContextRegistry
import com.netease.yunxin.kit.roomkit.impl.utils.CoroutineRunner
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog

/**
 * 预览Rtc接口实现类
 */
open class PreviewControllerImpl internal constructor(
    private val roomUuid: String? = null,
) : NEPreviewRoomRtcController, CoroutineRunner() {

    companion object {
        private const val TAG = "PreviewControllerImpl"
    }

    /**
     * Set to true before the rtcKey check, so if the key is empty the first time, later calls do
     * not attempt initialization again.
     */
    private var alreadyInitRTC = false

    private var params: NEPreviewRoomParams? = null
    private var options: NEPreviewRoomOptions? = null
    /**
     * Created on first access through RTCRepository.getInstance(roomUuid); the secondary
     * constructor leaves roomUuid null, so that lookup is made with null.
     */
    private val rtcRepository: RTCRepository by lazy {
        createRtcRepository()
    }

    /**
     * Only the secondary constructor assigns this, so an instance built with the primary
     * constructor alone throws UninitializedPropertyAccessException when a callback reaches
     * notifyListeners.
     */
    private lateinit var previewRoomListenerRegistry: ListenerRegistry<NEPreviewRoomListener>

    /**
     * Delegates to this(), so params and options are stored but roomUuid stays null.
     */
    constructor(
        params: NEPreviewRoomParams,
        options: NEPreviewRoomOptions,
        previewRoomListenerRegistry: ListenerRegistry<NEPreviewRoomListener>
    ) : this() {
        this.params = params
        this.options = options
        this.previewRoomListenerRegistry = previewRoomListenerRegistry
    }

    override fun isSupported() = true

    private fun initRTC() {
        if (!alreadyInitRTC) {
            alreadyInitRTC = true
            val option = NERtcOption()
            option.logLevel = RtcUtils.getLogLevel()
            val accountInfo = (
                NERoomKit.getInstance().getService(NEAuthService::class.java) as
                    AuthServiceImpl
                ).accountInfo
            // TextUtils.isEmpty is true for both null and "", so either a missing account or a
            // blank key leads to the error log and leaves the repository uninitialized.
            if (!TextUtils.isEmpty(accountInfo?.rtcKey)) {
                rtcRepository.initialize(
                    ContextRegistry.context,
                    roomUuid,
                    accountInfo?.rtcKey!!,
                    option
                )
                // The callback is added only after initialize succeeds in being called, so no
                // events arrive when the key was empty.
                rtcRepository.addListener(rtcCallback)
            } else {
                RoomLog.e(TAG, "initRTC bug appKey is empty")
            }
        }
    }

    private val rtcCallback: NERtcCallbackEx = object : NERtcCallbackWrapper() {
        override fun onVirtualBackgroundSourceEnabled(enabled: Boolean, reason: Int) {
            RoomLog.i(
                TAG,
                "preview onVirtualBackgroundSourceEnabled, enabled:$enabled，reason:$reason"
            )
            // Listeners are not called inline from the RTC callback; postLaunch from
            // CoroutineRunner schedules the notification instead.
            notifyListenersDelay { listener ->
                listener.onRtcVirtualBackgroundSourceEnabled(enabled, reason)
            }
        }
    }

    private fun notifyListenersDelay(action: (NEPreviewRoomListener) -> Unit) {
        postLaunch {
            notifyListeners(action)
        }
    }

    private fun notifyListeners(action: (NEPreviewRoomListener) -> Unit) {
        previewRoomListenerRegistry.notifyListeners(action)
    }

    override fun startPreview(videoView: NERoomVideoView): Int {
        RoomLog.i(TAG, "startPreview, videoView:$videoView")
        initRTC()
        // The canvas is bound first; a non-zero code returns right away and preview is never
        // started.
        val ret = rtcRepository.setupLocalVideoCanvas(videoView)
        if (ret != 0) {
            return ret
        }
        return handleResult(rtcRepository.startPreview())
    }

    override fun startPreview(): Int {
        RoomLog.i(TAG, "startPreview")
        initRTC()
        return handleResult(rtcRepository.startPreview())
    }

    override fun stopPreview(): Int {
        RoomLog.i(TAG, "stopPreview")
        // The stop result is kept before releasing the local render, so the render is released
        // whatever the stop returned.
        val result = rtcRepository.stopPreview()
        rtcRepository.releaseLocalVideoRender()
        return handleResult(result)
    }

    override fun switchCamera(): Int {
        RoomLog.i(TAG, "switchCamera")
        return handleResult(rtcRepository.switchCamera())
    }

    override fun setVideoFrameCallback(
        textureWithI420: Boolean,
        callback: (NERoomVideoFrame) -> Boolean
    ) {
        RoomLog.i(TAG, "setVideoFrameCallback")
        rtcRepository.setVideoFrameCallback(textureWithI420, callback)
    }

    override fun setupLocalVideoRender(videoRender: IVideoRender?): Int {
        RoomLog.i(TAG, "setupLocalVideoRender: videoRender=$videoRender")
        initRTC()
        // Takes a raw IVideoRender instead of a NERoomVideoView, and unlike setupLocalVideoCanvas
        // below it triggers initRTC.
        return handleResult(rtcRepository.setupLocalVideoCanvas(videoRender))
    }

    override fun setupLocalVideoCanvas(videoView: NERoomVideoView?): Int {
        RoomLog.i("RtcControllerImpl", "setupLocalVideoCanvas")
        return handleResult(rtcRepository.setupLocalVideoCanvas(videoView))
    }

    override fun getEglContext(): EGLContext {
        // Asks the repository for an existing or new EGL base and casts its context to the
        // android.opengl EGLContext type; a different runtime type throws ClassCastException.
        return rtcRepository.getOrCreateEglBase().eglBaseContext.eglContext as EGLContext
    }

    override fun startBeauty(): Int {
        RoomLog.i(TAG, "startBeauty")
        return handleResult(rtcRepository.startBeauty())
    }

    override fun stopBeauty(): Int {
        RoomLog.i(TAG, "stopBeauty")
        rtcRepository.stopBeauty()
        // The repository's stop is not checked, so this always reports 0.
        return 0
    }

    override fun enableBeauty(isOpenBeauty: Boolean): Int {
        RoomLog.i(TAG, "enableBeauty")
        return handleResult(rtcRepository.enableBeauty(isOpenBeauty))
    }

    override fun setBeautyEffect(beautyType: NERoomBeautyEffectType, level: Float): Int {
        RoomLog.i(TAG, "setBeautyEffect beautyType: $beautyType, level: $level")
        return handleResult(
            rtcRepository.setBeautyEffect(
                NERtcBeautyEffectType.values()[beautyType.ordinal],
                level
            )
        )
    }

    override fun addBeautyFilter(path: String): Int {
        RoomLog.i(TAG, "addBeautyFilter path:$path")
        return handleResult(rtcRepository.addBeautyFilter(path))
    }

    override fun removeBeautyFilter(): Int {
        RoomLog.i(TAG, "removeBeautyFilter")
        rtcRepository.removeBeautyFilter()
        // Always returns 0, ignoring anything the repository's removal produces.
        return 0
    }

    override fun setBeautyFilterLevel(level: Float): Int {
        RoomLog.i(TAG, "setBeautyFilterLevel level: $level")
        return handleResult(rtcRepository.setBeautyFilterLevel(level))
    }

    override fun addBeautySticker(path: String): Int {
        RoomLog.i(TAG, "addBeautySticker path: $path")
        return handleResult(rtcRepository.addBeautySticker(path))
    }

    override fun removeBeautySticker(): Int {
        RoomLog.i(TAG, "removeBeautySticker")
        rtcRepository.removeBeautySticker()
        // Always returns 0, like removeBeautyFilter.
        return 0
    }

    override fun enableVirtualBackground(
        enabled: Boolean,
        backgroundSource: NERoomVirtualBackgroundSource?
    ): Int {
        RoomLog.i(
            TAG,
            "enableVirtualBackground enabled: $enabled ," +
                "backgroundSource: $backgroundSource"
        )

        // A null source stays null and is passed through as null; otherwise its four fields are
        // copied into the SDK type in the same order.
        val nertcBackgroundSource = backgroundSource?.let {
            NERtcVirtualBackgroundSource(
                it.backgroundSourceType,
                it.color,
                it.source,
                it.blurDegree
            )
        }

        // The repository's code is returned directly, without handleResult.
        return rtcRepository.enableVirtualBackground(
            enabled,
            nertcBackgroundSource
        )
    }

    protected fun handleResult(result: Int): Int {
        // Returns the code unchanged in every case: 0 gives 0, -1 gives -1.
        return if (result == 0) 0 else result
    }

    /**
     * On the JVM the extension compiles to handleResult(int) just like the method above, so this
     * distinct JVM name is needed to avoid a signature clash.
     */
    @JvmName("handleResultOf")
    protected fun Int.handleResult() = handleResult(this)

    private fun createRtcRepository() = RTCRepository.getInstance(roomUuid)
}
