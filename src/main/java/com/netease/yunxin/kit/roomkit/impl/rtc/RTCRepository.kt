/*
 * Keeps one shared NERtcEx engine for every room in the process and turns room-level calls into
 * engine calls. Rooms register by UUID through getInstance and leave through release, and the
 * engine is torn down only when the last registered room leaves. Engine events arrive through one
 * callback object, which logs them and passes them on to NERtcCallbackEx listeners added directly
 * or through engineWrapper. Most other methods pass a call to the engine, often with a log line,
 * and return its result code. Video frames are converted between NERtcVideoFrame and
 * NERoomVideoFrame in both directions.
 */
package com.netease.yunxin.kit.roomkit.impl.rtc

import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjection
import com.netease.lava.api.IVideoRender
import com.netease.lava.nertc.sdk.LastmileProbeResult
import com.netease.lava.nertc.sdk.NERtcCallbackEx
import com.netease.lava.nertc.sdk.NERtcEx
import com.netease.lava.nertc.sdk.NERtcMediaRelayParam
import com.netease.lava.nertc.sdk.NERtcOption
import com.netease.lava.nertc.sdk.NERtcParameters
import com.netease.lava.nertc.sdk.audio.NERtcAudioFrameObserver
import com.netease.lava.nertc.sdk.audio.NERtcAudioFrameRequestFormat
import com.netease.lava.nertc.sdk.audio.NERtcCreateAudioEffectOption
import com.netease.lava.nertc.sdk.audio.NERtcCreateAudioMixingOption
import com.netease.lava.nertc.sdk.audio.NERtcReverbParam
import com.netease.lava.nertc.sdk.live.AddLiveTaskCallback
import com.netease.lava.nertc.sdk.live.DeleteLiveTaskCallback
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamTaskInfo
import com.netease.lava.nertc.sdk.live.UpdateLiveTaskCallback
import com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo
import com.netease.lava.nertc.sdk.stats.NERtcStatsObserver
import com.netease.lava.nertc.sdk.video.NERtcBeautyEffectType
import com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType
import com.netease.lava.nertc.sdk.video.NERtcScreenConfig
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig
import com.netease.lava.nertc.sdk.video.NERtcVideoFrame
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType
import com.netease.lava.nertc.sdk.video.NERtcVirtualBackgroundSource
import com.netease.lava.webrtc.EglBase
import com.netease.yunxin.kit.common.utils.ListenerRegistry
import com.netease.yunxin.kit.roomkit.api.NERoomVideoFrame
import com.netease.yunxin.kit.roomkit.api.NERtcWrapper
import com.netease.yunxin.kit.roomkit.api.model.NEVideoStreamType
import com.netease.yunxin.kit.roomkit.api.view.NERoomVideoView
import com.netease.yunxin.kit.roomkit.impl.GlobalEventDispatcher
import com.netease.yunxin.kit.roomkit.impl.repository.BaseRepository
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Process-wide holder of the engine, its shared EGL context and the listener registry; reached
 * only through the companion's getInstance.
 */
internal class RTCRepository : BaseRepository {
  /**
   * Room UUIDs currently holding the engine; being a set, the same UUID registered twice still
   * needs only one release to drop out.
   */
  private val roomUuidSet = mutableSetOf<String>()

  companion object {
    private const val TAG = "RTCRepository"
    // Created on first request and never cleared, so after a full release the same object is
    // reused and can be initialized again because isInitialized goes back to false.
    private var instance: RTCRepository? = null

    // Read once, when the companion object is first touched, from the SDK's static version info.
    val version: String = NERtcEx.version().versionName

    private fun getInstance(): RTCRepository {
      if (instance == null) {
        instance = RTCRepository()
      }
      return instance!!
    }

    // A null roomUuid returns the instance without registering anything, so that caller does not
    // keep the engine alive; e.g. getInstance("a") then getInstance("b"), release("a") keeps the
    // engine, release("b") empties the set and tears it down.
    fun getInstance(roomUuid: String?): RTCRepository {
      roomUuid?.let { getInstance().roomUuidSet.add(roomUuid) }
      return getInstance()
    }
  }

  /**
   * Shared EGL context handed to the engine through NERtcOption at init; release frees it and sets
   * it to null so the next getOrCreateEglBase builds a fresh one.
   */
  private var eglBase: EglBase? = null

  /**
   * Flipped with compareAndSet in initialize and release, so each init and each teardown runs at
   * most once per cycle even if calls race.
   */
  private var isInitialized = AtomicBoolean(false)

  /**
   * Resolved on first use from the SDK's static NERtcEx.getInstance().
   */
  private val engine: NERtcEx by lazy { NERtcEx.getInstance() }

  /**
   * Fan-out target for every engine event that rtcCallback forwards; release does not clear it, so
   * listeners stay registered across engine cycles.
   */
  private val rtcListenerRegistry = ListenerRegistry<NERtcCallbackEx>()

  /**
   * The single callback passed to engine.init; each forwarding override logs the event where it
   * chooses to and then calls the same method on every registered listener in turn.
   */
  private val rtcCallback =
      object : NERtcCallbackWrapper() {
        override fun onError(code: Int) {
          RoomLog.e("RtcControllerImpl", "onError: code=$code")
          rtcListenerRegistry.notifyListeners { it.onError(code) }
        }

        override fun onVirtualBackgroundSourceEnabled(enabled: Boolean, reason: Int) {
          RoomLog.i(
              "RtcControllerImpl",
              "onVirtualBackgroundSourceEnabled: uid=$enabled,reason:$reason")
          rtcListenerRegistry.notifyListeners { it.onVirtualBackgroundSourceEnabled(enabled, reason) }
        }

        override fun onDisconnect(reason: Int) {
          RoomLog.i("RtcControllerImpl", "onDisconnect: reason=$reason")
          rtcListenerRegistry.notifyListeners { it.onDisconnect(reason) }
        }

        override fun onUserJoined(uid: Long) {
          RoomLog.i("RtcControllerImpl", "onUserJoined: uid=$uid")
          rtcListenerRegistry.notifyListeners { it.onUserJoined(uid) }
        }

        override fun onJoinChannel(result: Int, channelId: Long, elapsed: Long, uid: Long) {
          RoomLog.i(
              "RtcControllerImpl",
              "onJoinChannel: result=$result, channelId=$channelId, elapsed=$elapsed, uid=$uid")
          rtcListenerRegistry.notifyListeners { it.onJoinChannel(result, channelId, elapsed, uid) }
        }

        override fun onUserLeave(uid: Long, reason: Int) {
          RoomLog.i("RtcControllerImpl", "onUserLeave: uid=$uid, reason=$reason")
          rtcListenerRegistry.notifyListeners { it.onUserLeave(uid, reason) }
        }

        // The overrides with empty bodies drop their events here, so listeners never receive
        // last-mile probe, last-mile quality, publish fallback, watermark or media-right events.
        override fun onLastmileProbeResult(result: LastmileProbeResult?) {
          // do nothing
        }

        override fun onLastmileQuality(quality: Int) {
          // do nothing
        }

        override fun onLocalPublishFallbackToAudioOnly(
            isFallback: Boolean,
            mediaType: NERtcVideoStreamType?
        ) {
          // do nothing
        }

        override fun onLocalVideoWatermarkState(videoType: NERtcVideoStreamType?, state: Int) {
          // do nothing
        }

        override fun onMediaRightChange(isAudioBanned: Boolean, isVideoBanned: Boolean) {
          // do nothing
        }

        override fun onReJoinChannel(result: Int, channelId: Long) {
          RoomLog.i("RtcControllerImpl", "onReJoinChannel: result=$result, channelId=$channelId")
          rtcListenerRegistry.notifyListeners { it.onReJoinChannel(result, channelId) }
        }

        override fun onLeaveChannel(result: Int) {
          RoomLog.i("RtcControllerImpl", "onLeaveChannel: result=$result")
          rtcListenerRegistry.notifyListeners { it.onLeaveChannel(result) }
        }

        // Volume, SEI, audio-device, effect and mixing events are forwarded without a log line;
        // volume indications arrive at the interval set by enableAudioVolumeIndication.
        override fun onRemoteAudioVolumeIndication(
            speakers: Array<out NERtcAudioVolumeInfo>?,
            mixVolume: Int
        ) {
          rtcListenerRegistry.notifyListeners { it.onRemoteAudioVolumeIndication(speakers, mixVolume) }
        }

        override fun onLocalAudioVolumeIndication(volume: Int) {
          rtcListenerRegistry.notifyListeners { it.onLocalAudioVolumeIndication(volume) }
        }

        override fun onRecvSEIMsg(rtcUid: Long, seiMsg: String?) {
          rtcListenerRegistry.notifyListeners { it.onRecvSEIMsg(rtcUid, seiMsg) }
        }

        override fun onAudioDeviceChanged(selected: Int) {
          rtcListenerRegistry.notifyListeners { it.onAudioDeviceChanged(selected) }
        }

        override fun onAudioEffectFinished(effectId: Int) {
          rtcListenerRegistry.notifyListeners { it.onAudioEffectFinished(effectId) }
        }

        override fun onAudioMixingStateChanged(reason: Int) {
          rtcListenerRegistry.notifyListeners { it.onAudioMixingStateChanged(reason) }
        }

        // Not forwarded either, so listeners never see remote subscribe fallback.
        override fun onRemoteSubscribeFallbackToAudioOnly(
            uid: Long,
            isFallback: Boolean,
            mediaType: NERtcVideoStreamType
        ) {
          /**订阅的远端用户的音视频流下降为音频流的回调*/
        }
      }

  /**
   * Only the first call in a cycle initializes the engine; later calls still build the EGL base
   * and set option.eglContext, but their appKey and option reach only the log.
   */
  fun initialize(
      context: Context,
      roomUuid: String?,
      appKey: String,
      option: NERtcOption,
  ) {
    RoomLog.i(
        "RTCRepository",
        "initialize: appKey=$appKey, option=$option, initialized=${isInitialized.get()}")
    // Done before the compareAndSet so the option carries the shared EGL context when engine.init
    // reads it; an existing base is reused, not replaced.
    getOrCreateEglBase()
    option.eglContext = eglBase?.eglBaseContext?.eglContext
    // Only the call that flips false to true runs the init block, so repeated or concurrent
    // initialize calls cannot initialize the engine twice.
    if (isInitialized.compareAndSet(false, true)) {
      // Global listeners get the engine wrapper before init, with a null roomUuid passed as an
      // empty string; this first access also creates engineWrapper.
      GlobalEventDispatcher.notifyEvent { beforeRtcEngineInitialize(roomUuid ?: "", engineWrapper) }
      engine.init(context, appKey, rtcCallback, option)
      // Sets hardware encode and decode right after init, before any other configuration call the
      // room code may make.
      engine.setParameters(
          NERtcParameters().apply {
            set(NERtcParameters.KEY_VIDEO_ENCODE_MODE, "media_codec_hardware")
            set(NERtcParameters.KEY_VIDEO_DECODE_MODE, "media_codec_hardware")
          })
      // Sent after the hardware parameters are set, so global listeners see the engine fully
      // configured.
      GlobalEventDispatcher.notifyEvent { afterRtcEngineInitialize(roomUuid ?: "", engineWrapper) }
    }
  }

  /**
   * Listeners added here get events only after initialize has handed rtcCallback to the engine.
   */
  fun addListener(callback: NERtcCallbackEx) {
    rtcListenerRegistry.addListener(callback)
  }

  fun removeListener(callback: NERtcCallbackEx) {
    rtcListenerRegistry.removeListener(callback)
  }

  /**
   * Returns the engine's result code unchanged, as do most pass-through methods below.
   */
  fun startPreview(): Int {
    RoomLog.i(TAG, "startPreview")
    return engine.startVideoPreview()
  }

  fun stopPreview(): Int {
    RoomLog.i(TAG, "stopPreview")
    return engine.stopVideoPreview()
  }

  fun setLocalAudioProfile(profile: Int, scenario: Int): Int {
    RoomLog.i(TAG, "setLocalVideoConfig: $profile $scenario")
    return engine.setAudioProfile(profile, scenario)
  }

  fun setChannelProfile(value: Int): Int {
    return engine.setChannelProfile(value)
  }

  fun setRecordingAudioFrameParameters(format: NERtcAudioFrameRequestFormat): Int {
    return engine.setRecordingAudioFrameParameters(format)
  }

  fun setMixedAudioFrameParameters(format: NERtcAudioFrameRequestFormat): Int {
    return engine.setMixedAudioFrameParameters(format)
  }

  fun enableLocalAudio(enable: Boolean): Int {
    RoomLog.i(TAG, "enableLocalAudio $enable")
    return engine.enableLocalAudio(enable)
  }

  fun setLocalVideoConfig(config: NERtcVideoConfig): Int {
    RoomLog.i(TAG, "setLocalVideoConfig: $config")
    return engine.setLocalVideoConfig(config)
  }

  fun enableLocalVideo(enable: Boolean): Int {
    RoomLog.i(TAG, "enableLocalVideo $enable")
    return engine.enableLocalVideo(enable)
  }

  fun subscribeRemoteAudioStream(uid: Long, subscribe: Boolean): Int {
    RoomLog.i(TAG, "subscribeRemoteAudioStream $subscribe")
    return engine.subscribeRemoteAudioStream(uid, subscribe)
  }

  /**
   * The engine is called first so the log line can include its return code.
   */
  fun subscribeRemoteSubStreamVideo(uid: Long, subscribe: Boolean): Int {
    val ret = engine.subscribeRemoteSubStreamVideo(uid, subscribe)
    RoomLog.i(TAG, "subscribeRemoteSubStreamVideo: uid=$uid, subscribe=$subscribe, ret=$ret")
    return ret
  }

  fun subscribeRemoteAudioSubStream(uid: Long, subscribe: Boolean): Int {
    val ret = engine.subscribeRemoteSubStreamAudio(uid, subscribe)
    RoomLog.i(TAG, "subscribeRemoteAudioSubStream: uid=$uid, subscribe=$subscribe, ret=$ret")
    return ret
  }

  /**
   * A null view yields a null render, the same value releaseLocalVideoRender passes to detach the
   * local canvas.
   */
  fun setupLocalVideoCanvas(videoView: NERoomVideoView?): Int {
    RoomLog.i(TAG, "setupLocalVideoCanvas videoView:$videoView")
    return engine.setupLocalVideoCanvas(videoView?.rtcVideoView)
  }

  fun setupLocalVideoCanvas(videoRender: IVideoRender?): Int {
    RoomLog.i(TAG, "setupLocalVideoCanvas")
    return engine.setupLocalVideoCanvas(videoRender)
  }

  /**
   * Detaches the local canvas by setting a null render.
   */
  fun releaseLocalVideoRender(): Int {
    RoomLog.i(TAG, "releaseLocalVideoCanvas")
    return engine.setupLocalVideoCanvas(null)
  }

  fun setupRemoteVideoCanvas(videoRender: IVideoRender?, uid: Long): Int {
    RoomLog.i(TAG, "setupRemoteVideoCanvas")
    return engine.setupRemoteVideoCanvas(videoRender, uid)
  }

  fun setupLocalSubStreamVideoCanvas(videoView: NERoomVideoView?): Int {
    RoomLog.i(TAG, "setupLocalSubStreamVideoCanvas videoView:$videoView")
    return engine.setupLocalSubStreamVideoCanvas(videoView?.rtcVideoView)
  }

  fun setupRemoteSubStreamVideoCanvas(videoRender: IVideoRender?, uid: Long): Int {
    RoomLog.i(TAG, "setupRemoteSubStreamVideoCanvas,uid:$uid")
    return engine.setupRemoteSubStreamVideoCanvas(videoRender, uid)
  }

  fun switchCamera(): Int {
    RoomLog.i(TAG, "switchCamera")
    return engine.switchCamera()
  }

  fun setSpeakerphoneOn(on: Boolean): Int {
    RoomLog.i(TAG, "setSpeakerphoneOn: $on")
    return engine.setSpeakerphoneOn(on)
  }

  fun isSpeakerphoneOn(): Boolean {
    return engine.isSpeakerphoneOn
  }

  fun stopAudioDump(): Int {
    return engine.stopAudioDump()
  }

  fun startAudioDump(type: Int): Int {
    return engine.startAudioDumpWithType(type)
  }

  /**
   * interval is passed on as given; indications then arrive through onRemoteAudioVolumeIndication
   * and onLocalAudioVolumeIndication, which forward without logging.
   */
  fun enableAudioVolumeIndication(enable: Boolean, interval: Int): Int {
    return engine.enableAudioVolumeIndication(enable, interval)
  }

  /**
   * Each engine frame is wrapped in a new NERoomVideoFrame and the callback's Boolean goes back to
   * the engine as the frame result; e.g. a 640x480 I420 frame rotated 90 becomes an I420
   * NERoomVideoFrame with width 640, height 480, rotation 90.
   */
  fun setVideoFrameCallback(
      textureWithI420: Boolean,
      callback: (frame: NERoomVideoFrame) -> Boolean
  ) {
    RoomLog.i(TAG, "setVideoFrameCallback")
    engine.setVideoCallback(
        { videoFrame ->
          callback(
              NERoomVideoFrame().apply {
                // A null frame still reaches the callback, with width, height, rotation, timestamp
                // and texture id set to 0 and format, data and matrix set to null.
                width = videoFrame?.width ?: 0
                height = videoFrame?.height ?: 0
                rotation = videoFrame?.rotation ?: 0
                // The five known formats map one to one; any other format, or a null frame, gives
                // a null format.
                format =
                    when (videoFrame?.format) {
                      NERtcVideoFrame.Format.I420 -> NERoomVideoFrame.Format.I420
                      NERtcVideoFrame.Format.NV21 -> NERoomVideoFrame.Format.NV21
                      NERtcVideoFrame.Format.RGBA -> NERoomVideoFrame.Format.RGBA
                      NERtcVideoFrame.Format.TEXTURE_OES -> NERoomVideoFrame.Format.TEXTURE_OES
                      NERtcVideoFrame.Format.TEXTURE_RGB -> NERoomVideoFrame.Format.TEXTURE_RGB
                      else -> null
                    }
                timeStamp = videoFrame?.timeStamp ?: 0L
                data = videoFrame?.data
                textureId = videoFrame?.textureId ?: 0
                transformMatrix = videoFrame?.transformMatrix
              })
        },
        textureWithI420)
  }

  /**
   * Only the channel id and uid are logged, never the token; any exception from the engine is
   * logged and turned into -1, so callers get a result code, not a throw.
   */
  fun joinChannel(rtcToken: String?, rtcCid: String, rtcUid: Long): Int {
    RoomLog.i(TAG, "joinRtcChannel: rtcCid=$rtcCid, rtcUid=$rtcUid")
    return try {
      val result = engine.joinChannel(rtcToken, rtcCid, rtcUid)
      RoomLog.i(TAG, "joinRtcChannel: result=$result")
      result
    } catch (e: Exception) {
      RoomLog.e(TAG, "joinRtcChannel failed: $e")
      -1
    }
  }

  /**
   * Also the first step of release when the last room leaves.
   */
  fun leaveChannel(): Int {
    RoomLog.i(TAG, "leaveRtcChannel")
    return engine.leaveChannel().also { RoomLog.i(TAG, "leaveRtcChannel result = $it") }
  }

  fun setRecordDeviceMute(mute: Boolean): Int {
    return engine.setRecordDeviceMute(mute)
  }

  fun muteLocalAudioStream(mute: Boolean): Int {
    RoomLog.i(TAG, "muteLocalAudioStream,mute:$mute")
    return engine.muteLocalAudioStream(mute)
  }

  fun muteLocalVideoStream(mute: Boolean): Int {
    RoomLog.i(TAG, "muteLocalVideoStream,mute:$mute")
    return engine.muteLocalVideoStream(mute)
  }

  /**
   * intent and callback are passed to the engine unchanged; the log line prints the config, intent
   * and callback.
   */
  fun startScreenCapture(
      screenConfig: NERtcScreenConfig,
      intent: Intent?,
      callback: MediaProjection.Callback
  ): Int {
    RoomLog.i(TAG, "startScreenCapture,screenConfig:$screenConfig,intent:$intent,callback:$callback")
    return engine.startScreenCapture(screenConfig, intent, callback)
  }

  /**
   * Unlike most methods here it returns nothing, so callers get no result code.
   */
  fun stopScreenCapture() {
    RoomLog.i(TAG, "stopScreenCapture")
    engine.stopScreenCapture()
  }

  /**
   * taskInfo and callback are passed on unchanged; the return code is the engine's.
   */
  fun addLiveStreamTask(taskInfo: NERtcLiveStreamTaskInfo, callback: AddLiveTaskCallback): Int {
    RoomLog.i(TAG, "addLiveStreamTask")
    return engine.addLiveStreamTask(taskInfo, callback)
  }

  fun updateLiveStreamTask(
      taskInfo: NERtcLiveStreamTaskInfo,
      callback: UpdateLiveTaskCallback
  ): Int {
    RoomLog.i(TAG, "updateLiveStreamTask")
    return engine.updateLiveStreamTask(taskInfo, callback)
  }

  fun removeLiveStreamTask(taskId: String, callback: DeleteLiveTaskCallback): Int {
    RoomLog.i(TAG, "removeLiveStreamTask taskId = $taskId")
    return engine.removeLiveStreamTask(taskId, callback)
  }

  /**
   * Start, update and stop relay each pass the configuration straight to the engine without
   * keeping any relay state here.
   */
  fun startChannelMediaRelay(
      relayConfiguration: NERtcMediaRelayParam.ChannelMediaRelayConfiguration
  ): Int {
    RoomLog.i(TAG, "startRtcChannelMediaRelay")
    return engine.startChannelMediaRelay(relayConfiguration)
  }

  fun updateChannelMediaRelay(
      relayConfiguration: NERtcMediaRelayParam.ChannelMediaRelayConfiguration
  ): Int {
    RoomLog.i(TAG, "updateChannelMediaRelay")
    return engine.updateChannelMediaRelay(relayConfiguration)
  }

  fun stopChannelMediaRelay(): Int {
    RoomLog.i(TAG, "stopChannelMediaRelay")
    return engine.stopChannelMediaRelay()
  }

  /**
   * Unregisters the room and tears the engine down only when no UUID remains and the engine is
   * initialized; e.g. with {"a","b"}, release("a") only shrinks the set, and a null UUID removes
   * nothing.
   */
  fun release(roomUuid: String?) {
    RoomLog.i(TAG, "release")
    roomUuidSet.remove(roomUuid)
    // The compareAndSet ensures two releases that both see an empty set tear the engine down only
    // once.
    if (roomUuidSet.isEmpty() && isInitialized.compareAndSet(true, false)) {
      RoomLog.i(TAG, "release")
      // Leaves the channel and frees the EGL context before the engine itself is released.
      leaveChannel()
      eglBase?.release()
      eglBase = null
      // Global listeners get the wrapper while the engine is still alive; the UUID given is the
      // one that emptied the set, or an empty string if it was null.
      GlobalEventDispatcher.notifyEvent { beforeRtcEngineRelease(roomUuid ?: "", engineWrapper) }
      engine.release()
      RoomLog.i(TAG, "rtc engine released")
    }
  }

  /**
   * Any NEVideoStreamType other than HIGH selects the low stream.
   */
  fun subscribeRemoteVideoStream(
      uid: Long,
      streamType: NEVideoStreamType,
      subscribe: Boolean
  ): Int {
    val type =
        if (streamType == NEVideoStreamType.HIGH)
            NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeHigh
        else NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeLow
    return engine
        .subscribeRemoteVideoStream(uid, type, subscribe)
        .also {
          RoomLog.i(
              TAG,
              "subscribeRemoteVideoStream: uid=$uid, streamType=$streamType, subscribe=$subscribe, ret=$it")
        }
  }

  fun adjustUserPlaybackSignalVolume(uid: Long, volume: Int): Int {
    RoomLog.i(TAG, "adjustUserPlaybackSignalVolume volume = $volume")
    return engine.adjustUserPlaybackSignalVolume(uid, volume)
  }

  /**
   * Builds a fresh NERtcVideoFrame from the room frame field by field and returns the engine's
   * Boolean result.
   */
  fun pushExternalVideoFrame(roomVideoFrame: NERoomVideoFrame): Boolean {
    return engine.pushExternalVideoFrame(
        NERtcVideoFrame().apply {
          data = roomVideoFrame.data
          height = roomVideoFrame.height
          width = roomVideoFrame.width
          // Inverse of the mapping in setVideoFrameCallback; a null or unknown room format gives a
          // null engine format.
          format =
              when (roomVideoFrame.format) {
                NERoomVideoFrame.Format.I420 -> NERtcVideoFrame.Format.I420
                NERoomVideoFrame.Format.NV21 -> NERtcVideoFrame.Format.NV21
                NERoomVideoFrame.Format.RGBA -> NERtcVideoFrame.Format.RGBA
                NERoomVideoFrame.Format.TEXTURE_OES -> NERtcVideoFrame.Format.TEXTURE_OES
                NERoomVideoFrame.Format.TEXTURE_RGB -> NERtcVideoFrame.Format.TEXTURE_RGB
                else -> null
              }
          rotation = roomVideoFrame.rotation
          textureId = roomVideoFrame.textureId
          timeStamp = roomVideoFrame.timeStamp
          transformMatrix = roomVideoFrame.transformMatrix
        })
  }

  /**
   * Switches the engine's video source; frames are then sent in through pushExternalVideoFrame.
   */
  fun setExternalVideoSource(enable: Boolean): Int {
    RoomLog.i(TAG, "setExternalVideoSource enable = $enable")
    return engine.setExternalVideoSource(enable)
  }

  /**
   * Maps to the engine's enableEarback with the volume passed unchanged.
   */
  fun enableEarBack(enable: Boolean, volume: Int): Int {
    RoomLog.i(TAG, "enableEarBack enable = $enable volume = $volume")
    return engine.enableEarback(enable, volume)
  }

  /**
   * Mixing is one track managed with start, pause, resume and stop; effects are keyed by an id
   * that every effect method below passes on.
   */
  fun startAudioMixing(option: NERtcCreateAudioMixingOption): Int {
    RoomLog.i(TAG, "startAudioMixing")
    return engine.startAudioMixing(option)
  }

  fun pauseAudioMixing(): Int {
    RoomLog.i(TAG, "pauseAudioMixing")
    return engine.pauseAudioMixing()
  }

  fun resumeAudioMixing(): Int {
    RoomLog.i(TAG, "resumeAudioMixing")
    return engine.resumeAudioMixing()
  }

  /**
   * Reads the engine property on each call; nothing is cached here.
   */
  fun getAudioMixingCurrentPosition(): Long {
    return engine.audioMixingCurrentPosition
  }

  fun playEffect(id: Int, option: NERtcCreateAudioEffectOption): Int {
    RoomLog.i(TAG, "playEffect effectId = $id")
    return engine.playEffect(id, option)
  }

  fun getEffectCurrentPositionWithId(effectId: Int): Long {
    return engine.getEffectCurrentPosition(effectId)
  }

  fun pauseEffect(effectId: Int): Int {
    return engine.pauseEffect(effectId)
  }

  fun resumeEffect(effectId: Int): Int {
    return engine.resumeEffect(effectId)
  }

  fun getEffectDurationWithId(effectId: Int): Long {
    return engine.getEffectDuration(effectId)
  }

  fun stopAudioMixing(): Int {
    RoomLog.i(TAG, "stopAudioMixing")
    return engine.stopAudioMixing()
  }

  fun stopEffect(id: Int): Int {
    RoomLog.i(TAG, "stopEffect effectId = $id")
    return engine.stopEffect(id)
  }

  fun setAudioMixingSendVolume(volume: Int): Int {
    RoomLog.i(TAG, "setAudioMixingSendVolume volume = $volume")
    return engine.setAudioMixingSendVolume(volume)
  }

  fun setAudioMixingPlaybackVolume(volume: Int): Int {
    RoomLog.i(TAG, "setAudioMixingPlaybackVolume volume = $volume")
    return engine.setAudioMixingPlaybackVolume(volume)
  }

  fun setEffectSendVolume(id: Int, volume: Int): Int {
    RoomLog.i(TAG, "setEffectSendVolume effectId = $id volume = $volume")
    return engine.setEffectSendVolume(id, volume)
  }

  fun setEffectPlaybackVolume(id: Int, volume: Int): Int {
    RoomLog.i(TAG, "setEffectPlaybackVolume effectId = $id volume = $volume")
    return engine.setEffectPlaybackVolume(id, volume)
  }

  fun stopAllEffects(): Int {
    RoomLog.i(TAG, "stopAllEffects")
    return engine.stopAllEffects()
  }

  /**
   * Reads the engine's NTP offset on each call and logs every read.
   */
  fun getNtpTimeOffset(): Long {
    RoomLog.i(TAG, "getNtpTimeOffset")
    return engine.ntpTimeOffset
  }

  fun setStreamAlignmentProperty(enable: Boolean) {
    RoomLog.i(TAG, "setStreamAlignmentProperty")
    engine.setStreamAlignmentProperty(enable)
  }

  /**
   * The uid array is passed to the engine unchanged.
   */
  fun setAudioSubscribeOnlyBy(uidArray: LongArray) {
    RoomLog.i(TAG, "setAudioSubscribeOnlyBy")
    engine.setAudioSubscribeOnlyBy(uidArray)
  }

  fun sendSEIMsg(seiMsg: String) {
    engine.sendSEIMsg(seiMsg)
  }

  /**
   * The reverb, equalization and pitch setters forward their arguments unchanged and return the
   * engine's code.
   */
  fun setLocalVoiceReverbParam(param: NERtcReverbParam): Int {
    return engine.setLocalVoiceReverbParam(param)
  }

  /**
   * @param bandFrequency 频谱子带索引
   * @param bandGain 每个 band 的增益
   */
  fun setLocalVoiceEqualization(bandFrequency: Int, bandGain: Int): Int {
    return engine.setLocalVoiceEqualization(bandFrequency, bandGain)
  }

  fun setLocalVoicePitch(pitch: Double): Int {
    return engine.setLocalVoicePitch(pitch)
  }

  /**
   * 调节录音音量
   *
   * @param volume 录音音量
   */
  fun adjustRecordingSignalVolume(volume: Int): Int {
    // The volume is passed on unchanged, with no range check here.
    return engine.adjustRecordingSignalVolume(volume)
  }

  /**
   * Returns the existing base until release sets it to null, after which the next call creates a
   * new one through RtcUtils.
   */
  fun getOrCreateEglBase(): EglBase {
    if (eglBase == null) {
      eglBase = RtcUtils.createEglBase()
    }
    return eglBase!!
  }

  /**
   * A null observer is passed on unchanged.
   */
  fun setStatsObserver(observer: NERtcStatsObserver?) {
    engine.setStatsObserver(observer)
  }

  /**
   * The beauty methods forward to the engine one to one and keep no state of their own.
   */
  fun startBeauty(): Int {
    return engine.startBeauty()
  }
  fun stopBeauty() {
    engine.stopBeauty()
  }
  fun enableBeauty(openBeauty: Boolean): Int {
    return engine.enableBeauty(openBeauty)
  }
  fun setBeautyEffect(beautyType: NERtcBeautyEffectType, level: Float): Int {
    return engine.setBeautyEffect(beautyType, level)
  }
  fun addBeautyFilter(path: String): Int {
    return engine.addBeautyFilter(path)
  }
  fun removeBeautyFilter() {
    engine.removeBeautyFilter()
  }
  fun setBeautyFilterLevel(level: Float): Int {
    return engine.setBeautyFilterLevel(level)
  }
  fun addBeautySticker(path: String): Int {
    return engine.addBeautySticker(path)
  }
  fun removeBeautySticker() {
    engine.removeBeautySticker()
  }
  /**
   * A null background source is passed on unchanged.
   */
  fun enableVirtualBackground(
      enabled: Boolean,
      backgroundSource: NERtcVirtualBackgroundSource?
  ): Int {
    return engine.enableVirtualBackground(enabled, backgroundSource)
  }

  /**
   * A null observer is passed on unchanged.
   */
  fun setAudioFrameObserver(observer: NERtcAudioFrameObserver?): Int {
    return engine.setAudioFrameObserver(observer)
  }

  fun enableLocalSubStreamAudio(enable: Boolean): Int {
    return engine.enableLocalSubStreamAudio(enable)
  }

  /**
   * The role integer is passed on unchanged.
   */
  fun setClientRole(role: Int): Int {
    return engine.setClientRole(role)
  }

  /**
   * Builds a key from the parameter name and casts it unchecked to Key<Any>, so a value of any
   * type is accepted; each call sends a new NERtcParameters holding only that one entry.
   */
  fun setParameters(parameter: String, value: Any) {
    val parameters = NERtcParameters()
    val key = NERtcParameters.Key.createSpecializedKey(parameter) as NERtcParameters.Key<Any>
    parameters.set(key, value)
    engine.setParameters(parameters)
  }

  /**
   * Created on first access, normally at initialize's first dispatcher event, and kept for the
   * life of this repository.
   */
  val engineWrapper by lazy { RtcEngineWrapperImpl(engine) }

  /**
   * Inner so its callback methods reach this repository's registry; callbacks added through it
   * receive the same events as those added by addListener.
   */
  inner class RtcEngineWrapperImpl(override val rtcEngine: NERtcEx) : NERtcWrapper {
    override fun addRtcCallback(callback: NERtcCallbackEx) {
      addListener(callback)
    }

    override fun removeRtcCallback(callback: NERtcCallbackEx) {
      removeListener(callback)
    }
  }

  fun getParameter(parameterKey: String, extraInfo: String): String {
    return ""
  }

  fun setEffectPosition(effectId: Int, pos: Long): Int {
    return 30004
  }
}
