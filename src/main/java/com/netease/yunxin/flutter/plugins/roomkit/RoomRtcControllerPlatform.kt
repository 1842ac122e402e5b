/*
 * Bridges RTC calls from the Flutter side to the room kit's rtcController for one room and answers
 * each call with a SimpleResponse. Every call looks up the room context by roomUuid, and if the
 * context or its controller is missing it answers with roomContextNotFound. Calls the SDK
 * completes synchronously pass the returned code through consequence and answer at once.
 * Asynchronous calls hand simpleCallback(result) to the SDK, which answers later. Screen sharing
 * takes two steps: startScreenShare launches the system capture-permission intent and parks the
 * request and its result, onActivityResult later completes or fails it, and stopScreenShare clears
 * anything still parked.
 */
package com.netease.yunxin.flutter.plugins.roomkit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager

import com.netease.yunxin.flutter.plugins.roomkit.pigeon.Pigeon
import com.netease.yunxin.kit.roomkit.api.NERoomBeautyEffectType
import com.netease.yunxin.kit.roomkit.api.NERoomKit
import com.netease.yunxin.kit.roomkit.api.model.NEAudioDumpType
import com.netease.yunxin.kit.roomkit.api.model.NERoomCreateAudioEffectOption
import com.netease.yunxin.kit.roomkit.api.model.NERoomCreateAudioMixingOption
import com.netease.yunxin.kit.roomkit.api.model.NERoomRtcAudioStreamType
import com.netease.yunxin.kit.roomkit.api.model.NERoomVirtualBackgroundSource
import com.netease.yunxin.kit.roomkit.api.model.NEVideoStreamType
import com.netease.yunxin.kit.roomkit.api.service.NERoomService

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.PluginRegistry

/**
 * RTC 功能实现
 */
class RoomRtcControllerPlatform(private val activityResultLauncher: ActivityResultLauncher) :
    Pigeon.RoomRtcControllerApi, IPlatform, PluginRegistry.ActivityResultListener {
    /**
     * Set in onAttachedToEngine and read only by startScreenShare, so a share request arriving
     * before attachment would throw UninitializedPropertyAccessException.
     */
    private lateinit var applicationContext: Context
    /**
     * Resolved on first use rather than at construction, so building this object does not touch
     * NERoomKit.instance.
     */
    private val roomService by lazy {
        NERoomKit.instance.getService(NERoomService::class.java)
    }
    /**
     * Keeps only the low 16 bits of this object's hash, so the code stays in 0..65535; for example
     * a hash of 0x12345678 gives 0x5678. onActivityResult compares against it to recognise its own
     * capture-permission result.
     */
    private val screenShareRequestCode = hashCode() and 0x0000FFFF
    /**
     * Non-null only while a capture-permission dialog is pending. startScreenShare rejects new
     * requests while it is set, and onActivityResult reads its roomUuid once permission is
     * granted.
     */
    private var startScreenShareRequest: Pigeon.StartScreenShareRequest? = null
    /**
     * Always set and cleared together with startScreenShareRequest, so it is non-null whenever the
     * request is; onActivityResult relies on that when it uses !!.
     */
    private var startScreenShareResult: Pigeon.Result<Pigeon.SimpleResponse>? = null

    /**
     * Registers this object with the launcher so the capture-permission result is routed back to
     * onActivityResult.
     */
    init {
        activityResultLauncher.addActivityResultListener(this)
    }

    /**
     * Synchronous pattern: the let block turns the SDK's return code into a response, and the
     * elvis substitutes roomContextNotFound when the room context or rtcController is null. In
     * both cases exactly one success is sent on the next line.
     */
    override fun switchCamera(roomUuid: String, result: Pigeon.Result<Pigeon.SimpleResponse>) {
        val response = roomService.getRoomContext(roomUuid)?.rtcController?.let {
            consequence(it.switchCamera())
        } ?: roomContextNotFound
        result.success(response)
    }

    override fun addBeautyFilter(
        roomUuid: String,
        path: String,
        result: Pigeon.Result<Pigeon.SimpleResponse>
    ) {
        val response = roomService.getRoomContext(roomUuid)?.rtcController?.let {
            consequence(it.addBeautyFilter(path))
        } ?: roomContextNotFound
        result.success(response)
    }

    override fun addBeautySticker(
        roomUuid: String,
        path: String,
        result: Pigeon.Result<Pigeon.SimpleResponse>
    ) {
        val response = roomService.getRoomContext(roomUuid)?.rtcController?.let {
            consequence(it.addBeautySticker(path))
        } ?: roomContextNotFound
        result.success(response)
    }

    override fun enableBeauty(
        roomUuid: String,
        isOpenBeauty: Boolean,
        result: Pigeon.Result<Pigeon.SimpleResponse>
    ) {
        val response = roomService.getRoomContext(roomUuid)?.rtcController?.let {
            consequence(it.enableBeauty(isOpenBeauty))
        } ?: roomContextNotFound
        result.success(response)
    }

    override fun removeBeautyFilter(
        roomUuid: String,
        result: Pigeon.Result<Pigeon.SimpleResponse>
    ) {
        val response = roomService.getRoomContext(roomUuid)?.rtcController?.let {
            consequence(it.removeBeautyFilter())
        } ?: roomContextNotFound
        result.success(response)
    }

    override fun removeBeautySticker(
        roomUuid: String,
        result: Pigeon.Result<Pigeon.SimpleResponse>
    ) {
        val response = roomService.getRoomContext(roomUuid)?.rtcController?.let {
            consequence(it.removeBeautySticker())
        } ?: roomContextNotFound
        result.success(response)
    }

    override fun startBeauty(
        roomUuid: String,
        result: Pigeon.Result<Pigeon.SimpleResponse>
    ) {
        val response = roomService.getRoomContext(roomUuid)?.rtcController?.let {
            consequence(it.startBeauty())
        } ?: roomContextNotFound
        result.success(response)
    }

    override fun stopBeauty(roomUuid: String, result: Pigeon.Result<Pigeon.SimpleResponse>) {
        val response = roomService.getRoomContext(roomUuid)?.rtcController?.let {
            consequence(it.stopBeauty())
        } ?: roomContextNotFound
        result.success(response)
    }

    /**
     * Asynchronous pattern: the SDK answers through simpleCallback(result), and the elvis branch
     * answers directly only when the room context or rtcController lookup yields null.
     */
    override fun joinRtcChannel(roomUuid: String, result: Pigeon.Result<Pigeon.SimpleResponse>) {
        roomService.getRoomContext(roomUuid)?.rtcController?.joinRtcChannel(simpleCallback(result))
            ?: result.success(roomContextNotFound)
    }

    override fun leaveRtcChannel(roomUuid: String, result: Pigeon.Result<Pigeon.SimpleResponse>) {
        roomService.getRoomContext(roomUuid)?.rtcController?.leaveRtcChannel(simpleCallback(result))
            ?: result.success(roomContextNotFound)
    }

    override fun muteMyAudio(roomUuid: String, result: Pigeon.Result<Pigeon.SimpleResponse>) {
        roomService.getRoomContext(roomUuid)?.rtcController?.muteMyAudio(simpleCallback(result))
            ?: result.success(roomContextNotFound)
    }

    override fun unmuteMyAudio(roomUuid: String, result: Pigeon.Result<Pigeon.SimpleResponse>) {
        roomService.getRoomContext(roomUuid)?.rtcController?.unmuteMyAudio(simpleCallback(result))
            ?: result.success(roomContextNotFound)
    }

    override fun muteMemberAudio(
        roomUuid: String,
        uuid: String,
        result: Pigeon.Result<Pigeon.SimpleResponse>
    ) {
        roomService.getRoomContext(roomUuid)?.rtcController?.muteMemberAudio(
            uuid,
            simpleCallback(result)
        ) ?: result.success(roomContextNotFound)
    }

    override fun unmuteMemberAudio(
        roomUuid: String,
        uuid: String,
        result: Pigeon.Result<Pigeon.SimpleResponse>
    ) {
        roomService.getRoomContext(roomUuid)?.rtcController?.unmuteMemberAudio(
            uuid,
            simpleCallback(result)
        ) ?: result.success(roomContextNotFound)
    }

    override fun muteMemberVideo(
        roomUuid: String,
        uuid: String,
        result: Pigeon.Result<Pigeon.SimpleResponse>
    ) {
        roomService.getRoomContext(roomUuid)?.rtcController?.muteMemberVideo(
            uuid,
            simpleCallback(result)
        ) ?: result.success(roomContextNotFound)
    }

    override fun unmuteMemberVideo(
        roomUuid: String,
        uuid: String,
        result: Pigeon.Result<Pigeon.SimpleResponse>
    ) {
        roomService.getRoomContext(roomUuid)?.rtcController?.unmuteMemberVideo(
            uuid,
            simpleCallback(result)
        ) ?: result.success(roomContextNotFound)
    }

    override fun muteMyVideo(roomUuid: String, result: Pigeon.Result<Pigeon.SimpleResponse>) {
        roomService.getRoomContext(roomUuid)?.rtcController?.muteMyVideo(simpleCallback(result))
            ?: result.success(roomContextNotFound)
    }

    override fun unmuteMyVideo(roomUuid: String, result: Pigeon.Result<Pigeon.SimpleResponse>) {
        roomService.getRoomContext(roomUuid)?.rtcController?.unmuteMyVideo(simpleCallback(result))
            ?: result.success(roomContextNotFound)
    }

    /**
     * Only asks for permission; the room context is not looked up until onActivityResult, so a
     * missing room is reported only after the user has granted capture.
     */
    override fun startScreenShare(
        request: Pigeon.StartScreenShareRequest,
        result: Pigeon.Result<Pigeon.SimpleResponse>
    ) {
        // Only one capture request may be pending; a second call is answered -1 straight away, and
        // the first stays parked.
        if (startScreenShareRequest != null) {
            result.success(consequence(-1, "duplicate request"))
        } else {
            val mediaProjectionManager =
                applicationContext.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
            // The request and result are parked only when the launcher accepts the intent; if it
            // refuses, nothing is stored and the caller is answered with an error at once.
            if (activityResultLauncher.launch(
                    mediaProjectionManager.createScreenCaptureIntent(),
                    screenShareRequestCode
                )
            ) {
                startScreenShareRequest = request
                startScreenShareResult = result
            } else {
                result.success(consequence(-1, "request screen capture intent error"))
            }
        }
    }

    override fun stopScreenShare(roomUuid: String, result: Pigeon.Result<Pigeon.SimpleResponse>) {
        // Drops any pending capture request even if the permission dialog is still showing; its
        // caller is answered -1. A result arriving afterwards finds no request, so
        // onActivityResult returns false.
        startScreenShareResult?.success(consequence(-1, "screen share stopped"))
        startScreenShareRequest = null
        startScreenShareResult = null
        // Runs whether or not a capture request was pending, so a share already running in the
        // room is stopped, and this call is answered through the SDK callback.
        roomService.getRoomContext(roomUuid)?.rtcController?.stopScreenShare(simpleCallback(result))
            ?: result.success(roomContextNotFound)
    }

    override fun stopMemberScreenShare(
        roomUuid: String,
        uuid: String,
        result: Pigeon.Result<Pigeon.SimpleResponse>
    ) {
        roomService.getRoomContext(roomUuid)?.rtcController?.stopMemberScreenShare(
            uuid,
            simpleCallback(result)
        ) ?: result.success(roomContextNotFound)
    }

    override fun subscribeRemoteVideoStream(
        roomUuid: String,
        userUuid: String,
        streamType: Long,
        subscribe: Boolean,
        result: Pigeon.Result<Pigeon.SimpleResponse>
    ) {
        // streamType 0 selects HIGH and any other value selects LOW, so both 1 and 5 subscribe the
        // LOW stream. The same mapping is used for subscribing and unsubscribing.
        val response = roomService.getRoomContext(roomUuid)?.rtcController?.let {
            consequence(
                if (subscribe) {
                    it.subscribeRemoteVideoStream(
                        userUuid, if (streamType == 0L) {
                            NEVideoStreamType.HIGH
                        } else {
                            NEVideoStreamType.LOW
                        }
                    )
                } else {
                    it.unsubscribeRemoteVideoStream(
                        userUuid, if (streamType == 0L) {
                            NEVideoStreamType.HIGH
                        } else {
                            NEVideoStreamType.LOW
                        }
                    )
                }
            )
        } ?: roomContextNotFound
        result.success(response)
    }

    override fun subscribeRemoteSubStreamVideo(
        roomUuid: String,
        userUuid: String,
        subscribe: Boolean,
        result: Pigeon.Result<Pigeon.SimpleResponse>
    ) {
        // The sub stream takes no stream type; subscribe chooses between the subscribe and
        // unsubscribe calls, and either return code goes through consequence.
        val response = roomService.getRoomContext(roomUuid)?.rtcController?.let {
            consequence(
                if (subscribe) {
                    it.subscribeRemoteVideoSubStream(
                        userUuid
                    )
                } else {
                    it.unsubscribeRemoteVideoSubStream(userUuid)
                }
            )
        } ?: roomContextNotFound
        result.success(response)
    }

    override fun setSpeakerphoneOn(
        roomUuid: String,
        on: Boolean,
        result: Pigeon.Result<Pigeon.SimpleResponse>
    ) {
        // The SDK's return code for the switch is reported as is; the new state is not read back
        // here.
        roomService.getRoomContext(roomUuid)?.rtcController?.let {
            result.success(consequence(it.setSpeakerphoneOn(on)))
        } ?: result.success(roomContextNotFound)
    }

    override fun isSpeakerphoneOn(roomUuid: String, result: Pigeon.Result<Pigeon.SimpleResponse>) {
        roomService.getRoomContext(roomUuid)?.rtcController?.let {
            // code 0 reports the speakerphone as on, 1 as off
            result.success(consequence(if (it.isSpeakerphoneOn()) 0 else 1))
        } ?: result.success(roomContextNotFound)
    }

    override fun stopAudioDump(roomUuid: String, result: Pigeon.Result<Pigeon.SimpleResponse>) {
        roomService.getRoomContext(roomUuid)?.rtcController?.let {
            result.success(consequence(it.stopAudioDump()))
        } ?: result.success(roomContextNotFound)
    }

    override fun startRtcChannelMediaRelay(
        roomUuid: String,
        result: Pigeon.Result<Pigeon.SimpleResponse>
    ) {
        // Starting the relay completes through the SDK callback, while stopRtcChannelMediaRelay
        // below answers at once from the returned code.
        roomService.getRoomContext(roomUuid)?.rtcController?.startChannelMediaRelay(
            simpleCallback(result)
        ) ?: run { result.success(roomContextNotFound) }
    }

    override fun stopRtcChannelMediaRelay(
        roomUuid: String,
        result: Pigeon.Result<Pigeon.SimpleResponse>
    ) {
        val response = roomService.getRoomContext(roomUuid)?.rtcController?.let {
            consequence(it.stopChannelMediaRelay())
        } ?: roomContextNotFound
        result.success(response)
    }

    override fun enableEarBack(
        roomUuid: String,
        enable: Boolean,
        volume: Long,
        result: Pigeon.Result<Pigeon.SimpleResponse>
    ) {
        val response = roomService.getRoomContext(roomUuid)?.rtcController?.let {
            // volume is used only when enabling; disabling ignores it. toInt keeps the low 32 bits
            // of the Long, so 4294967301 (2^32 + 5) would arrive as 5.
            consequence(if (enable) it.enableEarBack(volume.toInt()) else it.disableEarBack())
        } ?: roomContextNotFound
        result.success(response)
    }

    override fun setAudioMixingPlaybackVolume(
        roomUuid: String,
        volume: Long,
        result: Pigeon.Result<Pigeon.SimpleResponse>
    ) {
        // Volume and effect-id arguments in this group arrive as Long from the Flutter side and
        // are narrowed with toInt before reaching the SDK.
        roomService.getRoomContext(roomUuid)?.rtcController?.let {
            result.success(consequence(it.setAudioMixingPlaybackVolume(volume.toInt())))
        } ?: result.success(roomContextNotFound)
    }

    override fun setAudioMixingSendVolume(
        roomUuid: String,
        volume: Long,
        result: Pigeon.Result<Pigeon.SimpleResponse>
    ) {
        roomService.getRoomContext(roomUuid)?.rtcController?.let {
            result.success(consequence(it.setAudioMixingSendVolume(volume.toInt())))
        } ?: result.success(roomContextNotFound)
    }

    override fun setEffectPlaybackVolume(
        roomUuid: String,
        id: Long,
        volume: Long,
        result: Pigeon.Result<Pigeon.SimpleResponse>
    ) {
        roomService.getRoomContext(roomUuid)?.rtcController?.let {
            result.success(consequence(it.setEffectPlaybackVolume(id.toInt(), volume.toInt())))
        } ?: result.success(roomContextNotFound)
    }

    override fun setEffectSendVolume(
        roomUuid: String,
        id: Long,
        volume: Long,
        result: Pigeon.Result<Pigeon.SimpleResponse>
    ) {
        roomService.getRoomContext(roomUuid)?.rtcController?.let {
            result.success(consequence(it.setEffectSendVolume(id.toInt(), volume.toInt())))
        } ?: result.success(roomContextNotFound)
    }

    /**
     * id must match the id given to playEffect, because both are narrowed the same way with toInt.
     */
    override fun stopEffect(roomUuid: String, id: Long, result: Pigeon.Result<Pigeon.SimpleResponse>) {
        roomService.getRoomContext(roomUuid)?.rtcController?.let {
            result.success(consequence(it.stopEffect(id.toInt())))
        } ?: result.success(roomContextNotFound)
    }

    override fun stopAllEffects(roomUuid: String, result: Pigeon.Result<Pigeon.SimpleResponse>) {
        roomService.getRoomContext(roomUuid)?.rtcController?.let {
            result.success(consequence(it.stopAllEffects()))
        } ?: result.success(roomContextNotFound)
    }

    override fun stopAudioMixing(roomUuid: String, result: Pigeon.Result<Pigeon.SimpleResponse>) {
        roomService.getRoomContext(roomUuid)?.rtcController?.let {
            result.success(consequence(it.stopAudioMixing()))
        } ?: result.success(roomContextNotFound)
    }

    override fun startAudioMixing(
        roomUuid: String,
        option: Pigeon.CreateAudioMixingOption,
        result: Pigeon.Result<Pigeon.SimpleResponse>
    ) {
        // The option fields are copied in order, with counts and volumes narrowed to Int. The last
        // two constructor arguments are fixed here and not read from the option, so the Flutter
        // side cannot change them.
        roomService.getRoomContext(roomUuid)?.rtcController?.let {
            result.success(
                consequence(
                    it.startAudioMixing(
                        NERoomCreateAudioMixingOption(
                            option.path,
                            option.loopCount.toInt(),
                            option.sendEnabled,
                            option.sendVolume.toInt(),
                            option.playbackEnabled,
                            option.playbackVolume.toInt(),
                            0L,
                            NERoomRtcAudioStreamType.NERtcAudioStreamTypeMain
                        )
                    )
                )
            )
        } ?: result.success(roomContextNotFound)
    }

    override fun playEffect(
        roomUuid: String,
        id: Long,
        option: Pigeon.CreateAudioEffectOption,
        result: Pigeon.Result<Pigeon.SimpleResponse>
    ) {
        // Same conversion as startAudioMixing, but the effect option takes two fixed 0L arguments
        // before the stream type, and the effect id is passed separately.
        roomService.getRoomContext(roomUuid)?.rtcController?.let {
            result.success(
                consequence(
                    it.playEffect(
                        id.toInt(),
                        NERoomCreateAudioEffectOption(
                            option.path,
                            option.loopCount.toInt(),
                            option.sendEnabled,
                            option.sendVolume.toInt(),
                            option.playbackEnabled,
                            option.playbackVolume.toInt(),
                            0L,
                            0L,
                            NERoomRtcAudioStreamType.NERtcAudioStreamTypeMain
                        )
                    )
                )
            )
        } ?: result.success(roomContextNotFound)
    }

    override fun adjustUserPlaybackSignalVolume(
        roomUuid: String,
        userUuid: String,
        volume: Long,
        result: Pigeon.Result<Pigeon.SimpleResponse>
    ) {
        // userUuid identifies the remote member whose playback volume is adjusted; volume is
        // narrowed to Int.
        val response = roomService.getRoomContext(roomUuid)?.rtcController?.let {
            consequence(it.adjustUserPlaybackSignalVolume(userUuid, volume.toInt()))
        } ?: roomContextNotFound
        result.success(response)
    }

    override fun startAudioDump(
        roomUuid: String,
        type: Long,
        result: Pigeon.Result<Pigeon.SimpleResponse>
    ) {
        roomService.getRoomContext(roomUuid)?.rtcController?.let {
            // type 1 maps to ALL, type 2 maps to WAV, and every other value, including 0 and
            // negatives, falls back to PCM.
            result.success(consequence(it.startAudioDump(when (type) {
                1L -> NEAudioDumpType.ALL
                2L -> NEAudioDumpType.WAV
                else -> NEAudioDumpType.PCM
            })))
        } ?: result.success(roomContextNotFound)
    }

    override fun enableAudioVolumeIndication(
        roomUuid: String,
        enable: Boolean,
        interval: Long,
        result: Pigeon.Result<Pigeon.SimpleResponse>
    ) {
        roomService.getRoomContext(roomUuid)?.rtcController?.let {
            // interval is narrowed to Int, and enable and interval go to the SDK together in one
            // call.
            result.success(consequence(it.enableAudioVolumeIndication(enable, interval.toInt())))
        } ?: result.success(roomContextNotFound)
    }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // The context is stored before the handler is registered, so any call that arrives through
        // the messenger already finds it set.
        applicationContext = binding.applicationContext
        Pigeon.RoomRtcControllerApi.setup(binding.binaryMessenger, this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Passing null unregisters this object as the channel handler; applicationContext keeps
        // its old value.
        Pigeon.RoomRtcControllerApi.setup(binding.binaryMessenger, null)
    }

    override fun enableVirtualBackground(
        roomUuid: String,
        enabled: Boolean,
        backgroundSource: Pigeon.NERoomVirtualBackgroundSource,
        result: Pigeon.Result<Pigeon.SimpleResponse>
    ) {
        // Each Long field of the Pigeon source is narrowed to Int and passed positionally, and
        // source is passed through unchanged.
        val response = roomService.getRoomContext(roomUuid)?.rtcController?.let {
            consequence(
                it.enableVirtualBackground(
                    enabled, NERoomVirtualBackgroundSource(
                        backgroundSource.backgroundSourceType.toInt(),
                        backgroundSource.color.toInt(),
                        backgroundSource.source,
                        backgroundSource.blurDegree.toInt()
                    )
                )
            )
        } ?: roomContextNotFound
        result.success(response)
    }

    override fun setBeautyFilterLevel(
        roomUuid: String,
        level: Double,
        result: Pigeon.Result<Pigeon.SimpleResponse>
    ) {
        val response = roomService.getRoomContext(roomUuid)?.rtcController?.let {
            // The Double level from the Flutter side is narrowed to Float, so precision beyond a
            // Float is lost.
            consequence(it.setBeautyFilterLevel(level.toFloat()))
        } ?: roomContextNotFound
        result.success(response)
    }

    override fun setBeautyEffect(
        roomUuid: String,
        beautyType: Long,
        level: Double,
        result: Pigeon.Result<Pigeon.SimpleResponse>
    ) {
        // beautyType is used as an ordinal into NERoomBeautyEffectType.values(). A value outside 0
        // to size minus 1, including a negative one, throws ArrayIndexOutOfBoundsException instead
        // of producing a response.
        val response = roomService.getRoomContext(roomUuid)?.rtcController?.let {
            consequence(
                it.setBeautyEffect(
                    NERoomBeautyEffectType.values()[beautyType.toInt()], level.toFloat()
                )
            )
        } ?: roomContextNotFound
        result.success(response)
    }

    /**
     * Returns true only when the request code matches and a capture request is pending. Any other
     * result returns false, leaving it for other registered listeners.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        return if (requestCode == screenShareRequestCode) {
            startScreenShareRequest?.let { request ->
                if (resultCode != Activity.RESULT_OK || data == null) {
                    // A denied dialog (any resultCode other than RESULT_OK) or a missing intent is
                    // reported as -1 to the parked caller.
                    startScreenShareResult!!.success(
                        consequence(
                            -1, "request screen capture intent error"
                        )
                    )
                } else {
                    // The granted intent data is handed to the SDK with an empty
                    // MediaProjection.Callback, so nothing here reacts when the projection stops.
                    // The parked result is answered through the SDK callback.
                    roomService.getRoomContext(request.roomUuid)?.rtcController?.startScreenShare(
                        data,
                        object : MediaProjection.Callback() {},
                        simpleCallback(startScreenShareResult!!)
                    ) ?: run {
                        startScreenShareResult!!.success(roomContextNotFound)
                    }
                }
                // Cleared on the success, failure and missing-room paths alike, so a later
                // startScreenShare is no longer rejected as a duplicate.
                startScreenShareRequest = null
                startScreenShareResult = null
                true
            } ?: false
        } else {
            // Results for other request codes are not consumed here.
            false
        }
    }
}
