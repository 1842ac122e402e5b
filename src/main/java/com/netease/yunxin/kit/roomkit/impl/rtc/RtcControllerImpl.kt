/*
 * Wraps one room's connection to the RTC engine and keeps room state and the engine consistent
 * with each other. On construction it initializes the per-room RTCRepository and registers a
 * callback object, but only when the join result carries an RTC channel id, uid and key. Engine
 * events update the in-channel flags in RoomData and are passed on to the room listeners. Actions
 * that change what a member publishes (mute, unmute, screen share) first send a request to the
 * room server and change the local engine only after the server accepts. Most remaining methods
 * turn room-level user uuids into numeric RTC uids and pass the call on to the repository.
 * destroy() undoes the setup and must come last.
 */
package com.netease.yunxin.kit.roomkit.impl.rtc

import android.content.Intent
import android.media.projection.MediaProjection
import com.netease.lava.api.IVideoRender
import com.netease.lava.nertc.sdk.NERtcCallbackEx
import com.netease.lava.nertc.sdk.NERtcMediaRelayParam
import com.netease.lava.nertc.sdk.NERtcOption
import com.netease.lava.nertc.sdk.NERtcServerAddresses
import com.netease.lava.nertc.sdk.audio.NERtcAudioFrameRequestFormat
import com.netease.lava.nertc.sdk.audio.NERtcAudioStreamType
import com.netease.lava.nertc.sdk.audio.NERtcCreateAudioEffectOption
import com.netease.lava.nertc.sdk.audio.NERtcCreateAudioMixingOption
import com.netease.lava.nertc.sdk.audio.NERtcReverbParam
import com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo
import com.netease.lava.nertc.sdk.video.NERtcScreenConfig
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig
import com.netease.yunxin.kit.common.utils.ListenerRegistry
import com.netease.yunxin.kit.common.utils.toLongOrNull
import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.api.NERoomKit
import com.netease.yunxin.kit.roomkit.api.NERoomListener
import com.netease.yunxin.kit.roomkit.api.NERoomMember
import com.netease.yunxin.kit.roomkit.api.NERoomRtcAudioFrameObserver
import com.netease.yunxin.kit.roomkit.api.NERoomRtcController
import com.netease.yunxin.kit.roomkit.api.NERoomVideoFrame
import com.netease.yunxin.kit.roomkit.api.model.NEAudioDumpType
import com.netease.yunxin.kit.roomkit.api.model.NEAudioOutputDevice
import com.netease.yunxin.kit.roomkit.api.model.NEMemberVolumeInfo
import com.netease.yunxin.kit.roomkit.api.model.NERoomCreateAudioEffectOption
import com.netease.yunxin.kit.roomkit.api.model.NERoomCreateAudioMixingOption
import com.netease.yunxin.kit.roomkit.api.model.NERoomReverbParam
import com.netease.yunxin.kit.roomkit.api.model.NERoomRtcAudioFrameRequestFormat
import com.netease.yunxin.kit.roomkit.api.model.NERoomRtcAudioStreamType
import com.netease.yunxin.kit.roomkit.api.model.NERtcServerConfig
import com.netease.yunxin.kit.roomkit.api.model.NEVideoStreamType
import com.netease.yunxin.kit.roomkit.api.service.NERoomService
import com.netease.yunxin.kit.roomkit.api.view.NERoomVideoView
import com.netease.yunxin.kit.roomkit.impl.CallbackExt.onResult
import com.netease.yunxin.kit.roomkit.impl.ContextRegistry
import com.netease.yunxin.kit.roomkit.impl.IDestroyable
import com.netease.yunxin.kit.roomkit.impl.RoomContextImpl
import com.netease.yunxin.kit.roomkit.impl.model.JoinRoomResult
import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import com.netease.yunxin.kit.roomkit.impl.model.PermissionStreams
import com.netease.yunxin.kit.roomkit.impl.model.RoomData
import com.netease.yunxin.kit.roomkit.impl.model.RoomTemplateResult
import com.netease.yunxin.kit.roomkit.impl.model.onFailure
import com.netease.yunxin.kit.roomkit.impl.model.onSuccess
import com.netease.yunxin.kit.roomkit.impl.model.onSuccessWithData
import com.netease.yunxin.kit.roomkit.impl.repository.RoomRepository
import com.netease.yunxin.kit.roomkit.impl.repository.RtcRepository
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Owns the engine session for the room that joinResult describes. Member lookups go through the
 * RoomData instance that the engine callbacks also update, and events go out through
 * roomListenerRegistry.
 */
internal class RtcControllerImpl(
  private val serverConfig: NERtcServerConfig?,
  private val templateResult: RoomTemplateResult,
  private val joinResult: JoinRoomResult,
  internal val roomData: RoomData,
  private val roomListenerRegistry: ListenerRegistry<NERoomListener>,
) : PreviewControllerImpl(roomData.roomUuid), NERoomRtcController, IDestroyable {
  /**
   * These flags are true only after the engine returned 0 for an enable call. destroy() reads them
   * to decide what to switch off.
   */
  private var audioEnabled = false
  private var videoEnabled = false

  /**
   * Stays null when isSupported() is false, because init then never builds it; destroy() allows
   * for that.
   */
  private var rtcCallback: NERtcCallbackEx? = null

  /**
   * All three values come from the join result. Any of them being null or empty makes
   * isSupported() false and skips engine setup.
   */
  private val rtcCid = joinResult.room.rtcCid
  internal val rtcUid = joinResult.member.rtcUid
  private val rtcKey = joinResult.member.rtcKey

  internal val roomUuid = joinResult.room.roomUuid
  private val userUuid = joinResult.member.userUuid
  /**
   * Captured once at construction. checkInRtcChannelOrThrow reads its client-side in-channel flag,
   * which the engine callbacks keep up to date.
   */
  private val myself = roomData.localMember

  /**
   * Created lazily, so constructing a controller for a room without RTC does not build a service
   * client it never uses.
   */
  private val retrofitRtcService: RtcRepository by lazy { RtcRepositoryProvider() }

  private val retrofitRoomService: RoomRepository by lazy { RoomRepositoryProvider() }

  /**
   * Obtained through getInstance(roomUuid), so the instance is keyed by the room. destroy()
   * releases it with the same roomUuid.
   */
  internal val rtcRepository: RTCRepository by lazy { RTCRepository.getInstance(roomUuid) }

  /**
   * Completed once, by onJoinChannel, with the engine's join result, and then cleared so a later
   * join event cannot complete it a second time.
   */
  internal var joinRtcChannelCallback: NECallback<in Unit>? = null

  /**
   * Serializes joinRtcChannel requests, so two overlapping calls cannot both be in the server
   * request and its handlers at the same moment.
   */
  private val joinRtcChannelMutex = Mutex()

  /**
   * Engine setup runs only when the room supports RTC. Otherwise it only logs, and the controller
   * stays usable for the calls that do not depend on the engine.
   */
  init {
    if (!isSupported()) {
      RoomLog.e(TAG, "rtc is unsupported in current room")
    } else {
      // The engine log directory, log level and optional custom server addresses are all fixed
      // here, before initialize() is called with this option.
      val option =
        NERtcOption().apply {
          logDir = RoomLog.getNERtcRootPath(ContextRegistry.context)
          logLevel = RtcUtils.getLogLevel()
          serverAddresses = serverConfig.normalizeToServerAddresses()
        }

      // Engine events arrive here. Most of them only log and notify room listeners; a few also
      // update the in-channel flags in roomData.
      rtcCallback =
        object : NERtcCallbackWrapper() {

          override fun onError(code: Int) {
            RoomLog.e(TAG, "onError: code=$code")
            roomListenerRegistry.notifyListeners { it.onRtcChannelError(code) }
          }

          // Marks the local member as out of the channel before listeners are told. A listener
          // that reads the flag therefore already sees false.
          override fun onDisconnect(reason: Int) {
            RoomLog.i(TAG, "onDisconnect: reason=$reason")
            roomData.localMember.isInRtcChannelOnClientSide = false
            roomListenerRegistry.notifyListeners(RtcDisconnectNotifier(reason))
          }

          // A uid that is not mapped to a member yet, for example because the engine reports the
          // join before the member list has it, is kept in pendingJoinedRtcIds rather than
          // dropped.
          override fun onUserJoined(uid: Long) {
            RoomLog.i(TAG, "onUserJoined: uid=$uid")
            roomData.rtcId2members[uid.toString()]?.apply { isInRtcChannelOnClientSide = true }
              ?: let {
                // no member known for this rtc uid yet, keep it as pending
                roomData.pendingJoinedRtcIds.add(uid.toString())
              }
          }

          // Result 0 means success. For any other value the raw engine code is forwarded to the
          // stored join callback as its error code.
          override fun onJoinChannel(result: Int, channelId: Long, elapsed: Long, uid: Long) {
            RoomLog.i(
              TAG,
              "onJoinChannel: result=$result, channelId=$channelId:$rtcCid, elapsed=$elapsed"
            )
            val success = result == 0
            roomData.localMember.isInRtcChannelOnClientSide = success
            joinRtcChannelCallback?.onResult(if (success) 0 else result)
            joinRtcChannelCallback = null
          }

          // Clears the flag on a known member and also removes the uid from the pending set, so a
          // uid that joins and leaves before it is mapped leaves nothing behind.
          override fun onUserLeave(uid: Long, reason: Int) {
            RoomLog.i(TAG, "onUserLeave: uid=$uid, reason=$reason")
            roomData.rtcId2members[uid.toString()]?.apply { isInRtcChannelOnClientSide = false }
            roomData.pendingJoinedRtcIds.remove(uid.toString())
          }

          // A failed rejoin (result not 0) leaves the local member marked as out of the channel.
          override fun onReJoinChannel(result: Int, channelId: Long) {
            RoomLog.i(TAG, "onReJoinChannel: result=$result, channelId=$channelId")
            roomData.localMember.isInRtcChannelOnClientSide = result == 0
          }

          override fun onLeaveChannel(result: Int) {
            RoomLog.i(TAG, "onLeaveChannel: result=$result")
            roomData.localMember.isInRtcChannelOnClientSide = false
          }

          override fun onAudioEffectFinished(effectId: Int) {
            RoomLog.i(TAG, "onAudioEffectFinished: effectId=$effectId")
            roomListenerRegistry.notifyListeners { it.onAudioEffectFinished(effectId) }
          }

          override fun onAudioMixingStateChanged(reason: Int) {
            RoomLog.i(TAG, "onAudioMixingStateChanged: reason=$reason")
            roomListenerRegistry.notifyListeners { it.onAudioMixingStateChanged(reason) }
          }

          // Entries whose uid maps to no room member are dropped. With three entries and one
          // unknown uid, listeners get two volumes; if none match, no notification is sent at all.
          override fun onRemoteAudioVolumeIndication(
            volumeArray: Array<out NERtcAudioVolumeInfo>?,
            totalVolume: Int
          ) {
            if (volumeArray != null) {
              val volumes = volumeArray.mapNotNull { info ->
                roomData.getMember(info.uid)?.let { NEMemberVolumeInfo(it.uuid, info.volume) }
              }
              if (volumes.isNotEmpty()) {
                roomListenerRegistry.notifyListeners(
                  RemoteAudioVolumeNotifier(volumes, totalVolume)
                )
              }
            }
          }

          // Local volume events skip any lookup and go straight to listeners through the notifier,
          // which also receives this controller.
          override fun onLocalAudioVolumeIndication(volume: Int) {
            roomListenerRegistry.notifyListeners(
              LocalAudioVolumeNotifier(this@RtcControllerImpl, volume)
            )
          }

          // Engine device codes 0, 1 and 3 map to speaker, wired headset and Bluetooth headset.
          // Every other code, for example 2, is reported as EARPIECE.
          override fun onAudioDeviceChanged(selected: Int) {
            val audioOutputDevice =
              when (selected) {
                0 -> NEAudioOutputDevice.SPEAKER_PHONE
                1 -> NEAudioOutputDevice.WIRED_HEADSET
                3 -> NEAudioOutputDevice.BLUETOOTH_HEADSET
                else -> NEAudioOutputDevice.EARPIECE
              }

            roomListenerRegistry.notifyListeners { it.onRtcAudioOutputDeviceChanged(audioOutputDevice) }
          }

          override fun onVirtualBackgroundSourceEnabled(enabled: Boolean, reason: Int) {
            roomListenerRegistry.notifyListeners {
              it.onRtcVirtualBackgroundSourceEnabled(enabled, reason)
            }
          }

          // A null SEI message is dropped silently; only non-null text reaches listeners, together
          // with the sender's RTC uid.
          override fun onRecvSEIMsg(rtcUid: Long, seiMsg: String?) {
            seiMsg?.apply {
              roomListenerRegistry.notifyListeners(RecvSeiMsgNotifier(this@RtcControllerImpl, rtcUid, this))
            }
          }
        }

      // initialize must run before addListener and before the profile and config calls below,
      // since those all act on the engine this call sets up.
      rtcRepository.apply {
        // The !! cannot fail here: this branch runs only when isSupported() found rtcKey
        // non-empty. The same goes for rtcCallback, which was assigned just above.
        initialize(ContextRegistry.context, roomUuid, rtcKey!!, option)
        addListener(rtcCallback!!)

        // When the local member's role has no params, the engine's default audio profile and video
        // config are kept.
        roomData.localMember.role.params?.apply {
          audio?.let {
            RoomLog.i(TAG, "use audio params: $it")
            setLocalAudioProfile(
              RtcUtils.getRtcAudioProfile(it.profile),
              RtcUtils.getRtcAudioScenario(it.scenario)
            )
          }
          video?.let {
            RoomLog.i(TAG, "use video params: $it")
            setLocalVideoConfig(
              NERtcVideoConfig().apply {
                // Negative sizes from role params are clamped to 0. A width of -5, for example, is
                // sent to the engine as 0.
                width = it.width.coerceAtLeast(0)
                height = it.height.coerceAtLeast(0)
                frameRate = RtcUtils.getRtcVideoFrameRate(it.fps)
              }
            )
          }
        }
      }
    }
  }

  /**
   * All three RTC credentials from the join result must be non-null and non-empty. Without them
   * init skips engine setup.
   */
  override fun isSupported(): Boolean {
    return !rtcCid.isNullOrEmpty() && !rtcUid.isNullOrEmpty() && !rtcKey.isNullOrEmpty()
  }

  /**
   * Refuses at once with code -1 when the local member is already flagged as in the channel, and
   * never calls the server in that case.
   */
  override fun joinRtcChannel(callback: NECallback<in Unit>?) {
    RoomLog.i(TAG, "joinRtcChannel")
    if (roomData.localMember.isInRtcChannel) {
      RoomLog.e(TAG, "Failed to joinRtcChannel because you are already in Rtc Channel")
      callback?.onResult(-1, "Failed to joinRtcChannel because you are already in Rtc Channel")
      return
    }
    // The callback is not given to launch. It is completed through JoinRtcChannelSuccessHandler or
    // JoinRtcChannelErrorHandler, depending on the server result.
    launch {
      joinRtcChannelMutex.withLock {
        retrofitRtcService.joinRtcChannel(roomUuid).onSuccessWithData(
          JoinRtcChannelSuccessHandler(this@RtcControllerImpl, callback)
        )
          .onFailure(JoinRtcChannelErrorHandler(callback))
      }
    }
  }

  /**
   * Success runs LeaveRtcChannelAction and failure runs LeaveRtcChannelErrorHandler. Here the
   * callback is handed to launch, unlike in joinRtcChannel.
   */
  override fun leaveRtcChannel(callback: NECallback<in Unit>?) {
    RoomLog.i(TAG, "leaveRtcChannel")
    launch(callback) {
      retrofitRtcService.leaveRtcChannel(roomUuid)
        .onSuccess(LeaveRtcChannelAction(this@RtcControllerImpl))
        .onFailure(LeaveRtcChannelErrorHandler)
    }
  }

  override fun setRecordDeviceMute(mute: Boolean): Int {
    return rtcRepository.setRecordDeviceMute(mute).handleResult()
  }

  /**
   * Does nothing when audio is already on. A failed enable leaves the flag false, so the next call
   * tries again.
   */
  internal fun enableLocalAudio() {
    if (!audioEnabled) {
      val result = rtcRepository.enableLocalAudio(true)
      RoomLog.i(TAG, "enableLocalAudio: result=$result")
      audioEnabled = result == 0
    }
  }

  /**
   * The flag is cleared before the engine call and whatever that call returns, so destroy() will
   * not try to disable audio again.
   */
  internal fun disableLocalAudio() {
    audioEnabled = false
    rtcRepository.enableLocalAudio(false)
  }

  /**
   * Same rule as for audio: the flag turns true only on engine result 0.
   */
  internal fun enableLocalVideo() {
    if (!videoEnabled) {
      val result = rtcRepository.enableLocalVideo(true)
      RoomLog.i(TAG, "enableLocalVideo: result=$result")
      videoEnabled = result == 0
    }
  }

  /**
   * Clears the flag whatever the engine returns.
   */
  internal fun disableLocalVideo() {
    videoEnabled = false
    rtcRepository.enableLocalVideo(false)
  }

  /**
   * Requires the client-side in-channel flag first. If it is false, checkInRtcChannelOrThrow
   * throws inside the launched block before any server request.
   */
  override fun muteMyAudio(callback: NECallback<in Unit>?) {
    RoomLog.i(TAG, "muteMyAudio")
    launch(callback) {
      checkInRtcChannelOrThrow()
      // Muting yourself deletes your "audio" stream on the server. The engine is changed only in
      // MuteMyAudioAction, after the server accepts.
      retrofitRoomService.deleteMemberStream(
        roomUuid,
        userUuid,
        "audio"
      ).also {
        RoomLog.i(TAG, "muteMyAudio: ${it.toShortString()}")
      }.onSuccess(
        MuteMyAudioAction(this@RtcControllerImpl)
      )
    }
  }

  /**
   * Unmuting sets the member's "audio" stream to value 1 on the server. The engine is switched on
   * only in UnmuteMyAudioAction, after the server accepts.
   */
  override fun unmuteMyAudio(callback: NECallback<in Unit>?) {
    RoomLog.i(TAG, "unmuteMyAudio")
    launch(callback) {
      checkInRtcChannelOrThrow()
      retrofitRoomService.updateMemberStream(
        roomUuid,
        userUuid,
        "audio",
        mapOf("value" to 1)
      ).also {
        RoomLog.i(TAG, "unmuteMyAudio: ${it.toShortString()}")
      }.onSuccess(
        UnmuteMyAudioAction(this@RtcControllerImpl)
      )
    }
  }

  /**
   * Only a server request for another member: nothing changes in the local engine, and no
   * in-channel check runs. The effect on that member comes from the server side.
   */
  override fun muteMemberAudio(userUuid: String, callback: NECallback<in Unit>?) {
    RoomLog.i(TAG, "muteMemberAudio: user=$userUuid")
    launch(callback) {
      retrofitRoomService.deleteMemberStream(
        roomUuid,
        userUuid,
        "audio"
      ).also {
        RoomLog.i(TAG, "muteMemberAudio: user=$userUuid, result=${it.toShortString()}")
      }
    }
  }

  override fun unmuteMemberAudio(userUuid: String, callback: NECallback<in Unit>?) {
    RoomLog.i(TAG, "unmuteMemberAudio: user=$userUuid")
    launch(callback) {
      retrofitRoomService.updateMemberStream(
        roomUuid,
        userUuid,
        "audio",
        mapOf("value" to 1)
      ).also {
        RoomLog.i(TAG, "unmuteMemberAudio: user=$userUuid, result=${it.toShortString()}")
      }
    }
  }

  /**
   * Same flow as muteMyAudio, for the "video" stream: in-channel check, server delete, then
   * MuteMyVideoAction on success.
   */
  override fun muteMyVideo(callback: NECallback<in Unit>?) {
    RoomLog.i(TAG, "muteMyVideo")
    launch(callback) {
      checkInRtcChannelOrThrow()
      retrofitRoomService.deleteMemberStream(
        roomUuid,
        userUuid,
        "video"
      ).also {
        RoomLog.i(TAG, "muteMyVideo: ${it.toShortString()}")
      }.onSuccess(
        MuteMyVideoAction(this@RtcControllerImpl)
      )
    }
  }

  /**
   * Sets the "video" stream to value 1 on the server, then runs UnmuteMyVideoAction once the
   * server accepts.
   */
  override fun unmuteMyVideo(callback: NECallback<in Unit>?) {
    RoomLog.i(TAG, "unmuteMyVideo")
    launch(callback) {
      checkInRtcChannelOrThrow()
      retrofitRoomService.updateMemberStream(
        roomUuid,
        userUuid,
        "video",
        mapOf("value" to 1)
      ).also {
        RoomLog.i(TAG, "unmuteMyVideo: ${it.toShortString()}")
      }.onSuccess(
        UnmuteMyVideoAction(this@RtcControllerImpl)
      )
    }
  }

  /**
   * Brings the engine in line with the room's view of the local member: a member whose audio is
   * off gets local audio disabled, otherwise it is enabled.
   */
  internal fun syncLocalAudioMuteState() {
    if (!roomData.localMember.isAudioOn) {
      disableLocalAudio()
    } else {
      enableLocalAudio()
    }
  }

  /**
   * Video counterpart of syncLocalAudioMuteState, driven by isVideoOn.
   */
  internal fun syncLocalVideoMuteState() {
    if (!roomData.localMember.isVideoOn) {
      disableLocalVideo()
    } else {
      enableLocalVideo()
    }
  }

  /**
   * Server-only request, as in muteMemberAudio. The result is only logged before it goes back
   * through launch.
   */
  override fun muteMemberVideo(userUuid: String, callback: NECallback<in Unit>?) {
    RoomLog.i(TAG, "muteMemberVideo: user=$userUuid")
    launch(callback) {
      retrofitRoomService.deleteMemberStream(
        roomUuid,
        userUuid,
        "video"
      ).also {
        RoomLog.i(TAG, "muteMemberVideo: user=$userUuid, result=${it.toShortString()}")
      }
    }
  }

  override fun unmuteMemberVideo(userUuid: String, callback: NECallback<in Unit>?) {
    RoomLog.i(TAG, "unmuteMemberVideo: user=$userUuid")
    launch(callback) {
      retrofitRoomService.updateMemberStream(
        roomUuid,
        userUuid,
        "video",
        mapOf("value" to 1)
      ).also {
        RoomLog.i(TAG, "unmuteMemberVideo: user=$userUuid, result=${it.toShortString()}")
      }
    }
  }

  /**
   * Screen share first claims the "subVideo" stream on the server. Capture starts only in
   * StartScreenShareAction, which also receives the projection data and the caller's callback.
   */
  override fun startScreenShare(
    screenShareResultData: Intent,
    mediaProjectionCallback: MediaProjection.Callback,
    callback: NECallback<in Unit>?
  ) {
    RoomLog.d(TAG, "startLocalScreenShare")
    launch(callback) {
      checkInRtcChannelOrThrow()
      // The video profile comes from the role's screen params. When the role has no params, null
      // is passed to getRtcVideoProfile.
      val config = NERtcScreenConfig().apply {
        videoProfile =
          RtcUtils.getRtcVideoProfile(roomData.localMember.role.params?.screen?.videoProfile)
      }
      retrofitRoomService.updateMemberStream(
        roomUuid,
        userUuid,
        "subVideo",
        mapOf("value" to 1)
      ).onSuccess(
        StartScreenShareAction(this@RtcControllerImpl, config, screenShareResultData, mediaProjectionCallback, callback)
      ).onFailure(
        StartScreenShareErrorHandler(callback)
      )
    }
  }

  /**
   * When the local member is not sharing, the launch block returns code -1 and no server request
   * is made.
   */
  override fun stopScreenShare(callback: NECallback<in Unit>?) {
    RoomLog.i(TAG, "stopLocalScreenShare")
    launch(callback) {
      if (!roomData.localMember.isSharingScreen) {
        return@launch NEResult<Unit>(-1, null, "Local member is not sharing screen")
      }
      retrofitRoomService.deleteMemberStream(
        roomUuid,
        userUuid,
        "subVideo"
      ).also {
        RoomLog.i(TAG, "stopLocalScreenShare: ${it.toShortString()}")
      }.onSuccess {
        // Capture stops only after the server has removed the "subVideo" stream. A failed request
        // leaves capture running.
        rtcRepository.stopScreenCapture()
      }
    }
  }

  internal fun syncLocalScreenShareState() {
    if (!roomData.localMember.isSharingScreen) {
      // This only ever stops capture. Capture is started in StartScreenShareAction, after the
      // server accepts the subVideo stream.
      rtcRepository.stopScreenCapture()
    }
  }

  /**
   * Server-only request to end another member's share; no local engine change.
   */
  override fun stopMemberScreenShare(userUuid: String, callback: NECallback<in Unit>?) {
    RoomLog.i(TAG, "stopMemberScreenShare: userUuid=$userUuid")
    launch(callback) {
      // Comparing with != true also covers an unknown uuid: a null member is treated as not
      // sharing and gives -1.
      if (roomData.uid2members[userUuid]?.isSharingScreen != true) {
        return@launch NEResult<Unit>(-1, null, "User($userUuid) is not sharing screen")
      }
      retrofitRoomService.deleteMemberStream(
        roomUuid,
        userUuid,
        "subVideo"
      ).also {
        RoomLog.i(TAG, "stopMemberScreenShare: user=$userUuid, result=${it.toShortString()}")
      }
    }
  }

  /**
   * Each subscription method follows the same pattern: find the member by uuid and parse its
   * rtcUid as a Long. If the member is missing or the uid is not numeric, return -1 without
   * calling the engine.
   */
  override fun subscribeRemoteAudioSubStream(userUuid: String): Int {
    RoomLog.i(TAG, "subscribeRemoteAudioSubStream: userUuid=$userUuid")
    return roomData.uid2members[userUuid]?.rtcUid?.toLongOrNull()?.let {
      rtcRepository.subscribeRemoteAudioSubStream(it, true).handleResult()
    } ?: -1
  }

  override fun unsubscribeRemoteAudioSubStream(userUuid: String): Int {
    RoomLog.i(TAG, "subscribeRemoteAudioSubStream: userUuid=$userUuid")
    return roomData.uid2members[userUuid]?.rtcUid?.toLongOrNull()?.let {
      rtcRepository.subscribeRemoteAudioSubStream(it, false).handleResult()
    } ?: -1
  }

  override fun subscribeRemoteVideoSubStream(userUuid: String): Int {
    RoomLog.i(TAG, "subscribeRemoteSubStreamVideo: userUuid=$userUuid")
    return roomData.uid2members[userUuid]?.rtcUid?.toLongOrNull()?.let {
      rtcRepository.subscribeRemoteSubStreamVideo(it, true).handleResult()
    } ?: -1
  }

  override fun unsubscribeRemoteVideoSubStream(userUuid: String): Int {
    RoomLog.i(TAG, "unsubscribeRemoteSubStreamVideo: userUuid=$userUuid")
    return roomData.uid2members[userUuid]?.rtcUid?.toLongOrNull()?.let {
      rtcRepository.subscribeRemoteSubStreamVideo(it, false).handleResult()
    } ?: -1
  }

  /**
   * A null render is passed on unchanged to the repository.
   */
  override fun setupLocalVideoRender(videoRender: IVideoRender?): Int {
    RoomLog.i(TAG, "setupLocalVideoRender: videoRender=$videoRender")
    return rtcRepository.setupLocalVideoCanvas(videoRender).handleResult()
  }

  /**
   * The engine's own view inside the NERoomVideoView is used; a null view passes null to the
   * repository.
   */
  override fun setupRemoteVideoCanvas(videoView: NERoomVideoView?, userUuid: String): Int {
    RoomLog.i(TAG, "setupRemoteVideoCanvas，userUuid:$userUuid")
    // A missing or non-numeric rtcUid gives -1.
    val uid: Long = roomData.uid2members[userUuid]?.rtcUid?.toLongOrNull() ?: return -1
    return rtcRepository.setupRemoteVideoCanvas(videoView?.rtcVideoView, uid).handleResult()
  }

  /**
   * Same canvas call as setupRemoteVideoCanvas, but with a caller-supplied IVideoRender in place
   * of a view.
   */
  override fun setupRemoteVideoRender(videoRender: IVideoRender?, userUuid: String): Int {
    RoomLog.i(TAG, "setupRemoteVideoRender: videoRender=$videoRender, userUuid=$userUuid")
    return roomData.uid2members[userUuid]?.rtcUid?.toLongOrNull()?.let {
      rtcRepository.setupRemoteVideoCanvas(videoRender, it).handleResult()
    } ?: -1
  }

  override fun setupRemoteVideoSubStreamCanvas(videoView: NERoomVideoView?, userUuid: String): Int {
    RoomLog.i(TAG, "setupRemoteSubStreamVideoCanvas,uid:$userUuid")
    val uid: Long = roomData.uid2members[userUuid]?.rtcUid?.toLongOrNull() ?: return -1
    return rtcRepository.setupRemoteSubStreamVideoCanvas(videoView?.rtcVideoView, uid).handleResult()
  }

  /**
   * Sub-stream counterpart of setupRemoteVideoRender; the result is -1 when the member or a
   * numeric uid is missing.
   */
  override fun setupRemoteVideoSubStreamRender(videoRender: IVideoRender?, userUuid: String): Int {
    RoomLog.i(TAG, "setupRemoteSubStreamVideoRender: videoRender=$videoRender, userUuid=$userUuid")
    return roomData.uid2members[userUuid]?.rtcUid?.toLongOrNull()?.let {
      rtcRepository.setupRemoteSubStreamVideoCanvas(videoRender, it).handleResult()
    } ?: -1
  }

  /**
   * Volume is passed through unchecked; only the uid lookup can fail early, with -1.
   */
  override fun adjustUserPlaybackSignalVolume(userUuid: String, volume: Int): Int {
    RoomLog.i(TAG, "adjustUserPlaybackSignalVolume,uid:$userUuid")
    val uid: Long = roomData.uid2members[userUuid]?.rtcUid?.toLongOrNull() ?: return -1
    return rtcRepository.adjustUserPlaybackSignalVolume(uid, volume).handleResult()
  }

  /**
   * Sends the same server joinRtcChannel request as joining does. The returned data goes to
   * StartChannelMediaRelayHandler, and the callback is completed by that handler or by the error
   * handler.
   */
  override fun startChannelMediaRelay(callback: NECallback<in Unit>?) {
    RoomLog.i(TAG, "startChannelMediaRelay")
    launch {
      retrofitRtcService.joinRtcChannel(roomUuid).onSuccessWithData(
        StartChannelMediaRelayHandler(this@RtcControllerImpl, callback)
      )
        .onFailure(StartChannelMediaRelayErrorHandler(callback))
    }
  }

  override fun stopChannelMediaRelay(): Int {
    RoomLog.i(TAG, "stopChannelMediaRelay")
    return rtcRepository.stopChannelMediaRelay().handleResult()
  }

  /**
   * The repository's boolean result becomes 0 for true and -1 for false.
   */
  override fun pushExternalVideoFrame(frame: NERoomVideoFrame): Int {
    return if (rtcRepository.pushExternalVideoFrame(frame)) 0 else -1
  }

  override fun setExternalVideoSource(enable: Boolean): Int {
    RoomLog.i(TAG, "setExternalVideoSource")
    return rtcRepository.setExternalVideoSource(enable = enable).handleResult()
  }

  /**
   * streamType picks which video stream of the member to subscribe; the engine receives it with
   * true to subscribe.
   */
  override fun subscribeRemoteVideoStream(userUuid: String, streamType: NEVideoStreamType): Int {
    RoomLog.i(TAG, "subscribeRemoteVideoStream: userUuid=$userUuid, streamType=$streamType")
    return roomData.uid2members[userUuid]?.rtcUid?.toLongOrNull()?.let {
      rtcRepository.subscribeRemoteVideoStream(it, streamType, true).handleResult()
    } ?: -1
  }

  override fun unsubscribeRemoteVideoStream(userUuid: String, streamType: NEVideoStreamType): Int {
    RoomLog.i(TAG, "unsubscribeRemoteVideoStream: userUuid=$userUuid")
    return roomData.uid2members[userUuid]?.rtcUid?.toLongOrNull()?.let {
      rtcRepository.subscribeRemoteVideoStream(it, streamType, false).handleResult()
    } ?: -1
  }

  override fun subscribeRemoteAudioStream(userUuid: String): Int {
    RoomLog.i(TAG, "subscribeRemoteAudioStream: userUuid=$userUuid")
    return roomData.uid2members[userUuid]?.rtcUid?.toLongOrNull()?.let {
      rtcRepository.subscribeRemoteAudioStream(it, true).handleResult()
    } ?: -1
  }

  override fun unsubscribeRemoteAudioStream(userUuid: String): Int {
    RoomLog.i(TAG, "unsubscribeRemoteAudioStream: userUuid=$userUuid")
    return roomData.uid2members[userUuid]?.rtcUid?.toLongOrNull()?.let {
      rtcRepository.subscribeRemoteAudioStream(it, false).handleResult()
    } ?: -1
  }

  /**
   * Reads the share owner from the room context that the room service holds. The result is null
   * when no context exists or it is not a RoomContextImpl.
   */
  override fun getScreenSharingUserUuid(): String? {
    return (NERoomKit.instance.getService(NERoomService::class.java)
      .getRoomContext(roomUuid) as? RoomContextImpl)?.screenShareUserUuid
  }

  /**
   * Reads member's role and stream flags against the template's stream permissions. The mute and
   * stop calls act on the local user's own streams, and their callbacks only log.
   */
  fun handleStreamsPermission(member: NERoomMember) {
    val roleName = member.role.name
    RoomLog.i(TAG, "handleStreamsPermission roleName:$roleName")
    val streams = templateResult.permissions.member.streams
    // A stream kind is enforced only when the template lists roles for it. An empty or missing
    // role list means nothing is checked for that kind.
    if (needCheckAudioPermission(streams) && !hasAudioPermission(streams, roleName) && member.isAudioOn) {
      muteMyAudio { code, message, _ ->
        RoomLog.i(TAG, "handleStreamsPermission muteMyAudio code:$code,message:$message")
      }
    }
    if (needCheckVideoPermission(streams) && !hasVideoPermission(streams, roleName) && member.isVideoOn) {
      muteMyVideo { code, message, _ ->
        RoomLog.i(TAG, "handleStreamsPermission muteMyVideo code:$code,message:$message")
      }
    }
    if (needCheckSubVideoPermission(streams) && !hasSubVideoPermission(streams, roleName) && member.isSharingScreen) {
      stopScreenShare { code, message, _ ->
        RoomLog.i(TAG, "handleStreamsPermission stopScreenShare code:$code,message:$message")
      }
    }
  }

  /**
   * Audio roles are read without a null check on streams.audio; video and subVideo below are
   * nullable.
   */
  private fun hasAudioPermission(streams: PermissionStreams, role: String): Boolean {
    val permissionRoles = streams.audio.roles
    return hasPermission(permissionRoles, role)
  }

  private fun hasVideoPermission(streams: PermissionStreams, role: String): Boolean {
    val permissionRoles = streams.video?.roles
    return hasPermission(permissionRoles, role)
  }

  private fun hasSubVideoPermission(streams: PermissionStreams, role: String): Boolean {
    val permissionRoles = streams.subVideo?.roles
    return hasPermission(permissionRoles, role)
  }

  /**
   * Decides whether audio is restricted at all. hasAudioPermission is meaningful only when this
   * returns true.
   */
  private fun needCheckAudioPermission(streams: PermissionStreams): Boolean {
    return !streams.audio.roles.isNullOrEmpty()
  }

  private fun needCheckVideoPermission(streams: PermissionStreams): Boolean {
    val roles = streams.video?.roles
    return !roles.isNullOrEmpty()
  }

  private fun needCheckSubVideoPermission(streams: PermissionStreams): Boolean {
    val roles = streams.subVideo?.roles
    return !roles.isNullOrEmpty()
  }

  /**
   * Returns false for a null or empty list. A role matches either its plain name or the name with
   * ".self" appended: for role "host", ["host.self"] gives true and ["guest"] gives false.
   */
  private fun hasPermission(roles: List<String>?, role: String): Boolean {
    if (roles.isNullOrEmpty()) {
      return false
    }
    for (s in roles) {
      if (s == role || s == "$role.self") {
        return true
      }
    }
    return false
  }

  /**
   * Builds a relay configuration with a single destination. roomUuid serves as both the
   * destination key and the channel name in the relay info, together with the given token and uid.
   */
  internal fun channelMediaRelayConfiguration(
    rtcToken: String?,
    roomUuid: String,
    rtcUid: Long
  ): NERtcMediaRelayParam.ChannelMediaRelayConfiguration {
    return NERtcMediaRelayParam().ChannelMediaRelayConfiguration().apply {
      setDestChannelInfo(
        roomUuid,
        NERtcMediaRelayParam().ChannelMediaRelayInfo(
          rtcToken,
          roomUuid,
          rtcUid
        )
      )
    }
  }

  override fun setSpeakerphoneOn(on: Boolean): Int {
    return rtcRepository.setSpeakerphoneOn(on).handleResult()
  }

  /**
   * Without RTC support the engine was never initialized in init, so this returns false without
   * asking the repository.
   */
  override fun isSpeakerphoneOn(): Boolean {
    return if (isSupported()) {
      rtcRepository.isSpeakerphoneOn()
    } else {
      false
    }
  }

  override fun stopAudioDump(): Int {
    return rtcRepository.stopAudioDump().handleResult()
  }

  /**
   * Maps the dump type to the engine's integer code: PCM gives 0, ALL gives 1 and WAV gives 2.
   */
  override fun startAudioDump(type: NEAudioDumpType): Int {
    return when (type) {
      NEAudioDumpType.PCM -> 0
      NEAudioDumpType.ALL -> 1
      NEAudioDumpType.WAV -> 2
    }.let {
      rtcRepository.startAudioDump(it).handleResult()
    }
  }

  override fun enableAudioVolumeIndication(enable: Boolean, interval: Int): Int {
    return rtcRepository.enableAudioVolumeIndication(enable, interval).handleResult()
  }

  /**
   * Turns ear monitoring on at the given volume. disableEarBack turns it off and passes volume 0.
   */
  override fun enableEarBack(volume: Int): Int {
    return rtcRepository.enableEarBack(true, volume).handleResult()
  }

  override fun disableEarBack(): Int {
    return rtcRepository.enableEarBack(false, 0).handleResult()
  }

  /**
   * Copies each field of the room option into the engine option. Any stream type other than the
   * sub type is sent on the main audio stream.
   */
  override fun startAudioMixing(option: NERoomCreateAudioMixingOption): Int {
    return rtcRepository.startAudioMixing(
      NERtcCreateAudioMixingOption().apply {
        path = option.path
        loopCount = option.loopCount
        sendEnabled = option.sendEnabled
        sendVolume = option.sendVolume
        playbackEnabled = option.playbackEnabled
        playbackVolume = option.playbackVolume
        startTimeStamp = option.startTimeStamp
        sendWithAudioType = if (option.sendWithAudioType == NERoomRtcAudioStreamType.NERtcAudioStreamTypeSub) NERtcAudioStreamType.kNERtcAudioStreamTypeSub else NERtcAudioStreamType.kNERtcAudioStreamTypeMain
      }
    ).handleResult()
  }

  override fun pauseAudioMixing(): Int {
    return rtcRepository.pauseAudioMixing().handleResult()
  }

  override fun resumeAudioMixing(): Int {
    return rtcRepository.resumeAudioMixing().handleResult()
  }

  override fun getAudioMixingCurrentPosition(): Long {
    return rtcRepository.getAudioMixingCurrentPosition()
  }

  /**
   * Same field copy as audio mixing, minus the start timestamp and stream type, which this option
   * does not carry.
   */
  override fun playEffect(effectId: Int, option: NERoomCreateAudioEffectOption): Int {
    return rtcRepository.playEffect(
      effectId,
      NERtcCreateAudioEffectOption().apply {
        path = option.path
        loopCount = option.loopCount
        sendEnabled = option.sendEnabled
        sendVolume = option.sendVolume
        playbackEnabled = option.playbackEnabled
        playbackVolume = option.playbackVolume
      }
    ).handleResult()
  }

  override fun setEffectPosition(effectId: Int, pos: Long): Int {
    return rtcRepository.setEffectPosition(effectId, pos).handleResult()
  }

  override fun getEffectCurrentPositionWithId(effectId: Int): Long {
    return rtcRepository.getEffectCurrentPositionWithId(effectId)
  }

  override fun getEffectDurationWithId(effectId: Int): Long {
    return rtcRepository.getEffectDurationWithId(effectId)
  }

  override fun stopAudioMixing(): Int {
    return rtcRepository.stopAudioMixing().handleResult()
  }

  override fun stopEffect(effectId: Int): Int {
    return rtcRepository.stopEffect(effectId).handleResult()
  }

  override fun setAudioMixingSendVolume(volume: Int): Int {
    return rtcRepository.setAudioMixingSendVolume(volume).handleResult()
  }

  override fun setAudioMixingPlaybackVolume(volume: Int): Int {
    return rtcRepository.setAudioMixingPlaybackVolume(volume).handleResult()
  }

  override fun setEffectSendVolume(effectId: Int, volume: Int): Int {
    return rtcRepository.setEffectSendVolume(effectId, volume).handleResult()
  }

  override fun setEffectPlaybackVolume(effectId: Int, volume: Int): Int {
    return rtcRepository.setEffectPlaybackVolume(effectId, volume).handleResult()
  }

  override fun stopAllEffects(): Int {
    return rtcRepository.stopAllEffects().handleResult()
  }

  override fun pauseEffect(effectId: Int): Int {
    return rtcRepository.pauseEffect(effectId).handleResult()
  }

  override fun resumeEffect(effectId: Int): Int {
    return rtcRepository.resumeEffect(effectId).handleResult()
  }

  override fun getParameter(parameterKey: String, extraInfo: String): String? {
    return rtcRepository.getParameter(parameterKey, extraInfo)
  }

  override fun getNtpTimeOffset(): Long {
    return rtcRepository.getNtpTimeOffset()
  }

  override fun setStreamAlignmentProperty(enable: Boolean) {
    rtcRepository.setStreamAlignmentProperty(enable)
  }

  /**
   * Uuids with no member or a non-numeric rtcUid are left out. For ["a", "b"] with only "a"
   * resolvable, the engine gets an array of one uid; an empty list sends an empty array.
   */
  override fun setAudioSubscribeOnlyBy(uidList: List<String>) {
    uidList.mapNotNull {
      roomData.uid2members[it]?.rtcUid?.toLongOrNull()
    }.let {
      rtcRepository.setAudioSubscribeOnlyBy(it.toLongArray())
    }
  }

  override fun sendSEIMsg(seiMsg: String) {
    rtcRepository.sendSEIMsg(seiMsg)
  }

  /**
   * Copies the six reverb fields one to one into the engine's reverb parameter object.
   */
  override fun setLocalVoiceReverbParam(param: NERoomReverbParam): Int {
    return rtcRepository.setLocalVoiceReverbParam(NERtcReverbParam().apply {
      wetGain = param.wetGain
      dryGain = param.dryGain
      damping = param.damping
      decayTime = param.decayTime
      preDelay = param.preDelay
      roomSize = param.roomSize
    }).handleResult()
  }

  override fun setLocalVoiceEqualization(bandFrequency: Int, bandGain: Int): Int {
    return rtcRepository.setLocalVoiceEqualization(bandFrequency, bandGain).handleResult()
  }

  override fun setLocalVoicePitch(pitch: Double): Int {
    return rtcRepository.setLocalVoicePitch(pitch).handleResult()
  }

  override fun adjustRecordingSignalVolume(volume: Int): Int {
    return rtcRepository.adjustRecordingSignalVolume(volume).handleResult()
  }

  override fun setLocalAudioProfile(profile: Int, scenario: Int): Int {
    return rtcRepository.setLocalAudioProfile(profile, scenario).handleResult()
  }

  override fun setChannelProfile(value: Int): Int {
    return rtcRepository.setChannelProfile(value).handleResult()
  }

  /**
   * Copies channels, sample rate and op mode into the engine's request format.
   * setMixedAudioFrameParameters below copies the same three fields.
   */
  override fun setRecordingAudioFrameParameters(format: NERoomRtcAudioFrameRequestFormat): Int {
    return rtcRepository.setRecordingAudioFrameParameters(
      NERtcAudioFrameRequestFormat().apply {
        channels = format.channels
        sampleRate = format.sampleRate
        opMode = format.opMode
      }
    ).handleResult()
  }

  override fun setMixedAudioFrameParameters(format: NERoomRtcAudioFrameRequestFormat): Int {
    return rtcRepository.setMixedAudioFrameParameters(
      NERtcAudioFrameRequestFormat().apply {
        channels = format.channels
        sampleRate = format.sampleRate
        opMode = format.opMode
      }
    ).handleResult()
  }

  /**
   * A null observer passes null to the repository. A non-null one is wrapped in an adapter that
   * also holds roomData.
   */
  override fun setAudioFrameObserver(observer: NERoomRtcAudioFrameObserver?): Int {
    return rtcRepository.setAudioFrameObserver(
      observer?.let {
        RtcAudioFrameObserverAdapter(it, roomData)
      }
    ).handleResult()
  }

  override fun enableLocalSubStreamAudio(): Int {
    return rtcRepository.enableLocalSubStreamAudio(true).handleResult()
  }

  override fun disableLocalSubStreamAudio(): Int {
    return rtcRepository.enableLocalSubStreamAudio(false).handleResult()
  }

  override fun setClientRole(role: Int): Int {
    RoomLog.i(TAG, "setClientRole: role=$role")
    return rtcRepository.setClientRole(role).handleResult()
  }

  override fun setParameters(parameter: String, value: Any) {
    rtcRepository.setParameters(parameter, value)
  }

  /**
   * Clears the pending join callback and removes the engine listener before release, so late
   * engine events no longer reach this controller. Audio and video are disabled only if this
   * controller had turned them on.
   */
  override fun destroy() {
    RoomLog.i(TAG, "destroy")
    joinRtcChannelCallback = null
    rtcRepository.apply {
      rtcCallback?.let { removeListener(it) }
      releaseLocalVideoRender()
      if (audioEnabled) {
        enableLocalAudio(false)
      }
      if (videoEnabled) {
        enableLocalVideo(false)
      }
      // Release is keyed by the same roomUuid that getInstance used.
      release(roomUuid)
    }
  }

  /**
   * Checks the flag that engine callbacks set. The server-side isInRtcChannel used by
   * joinRtcChannel is a separate flag.
   */
  private fun checkInRtcChannelOrThrow() {
    if (!myself.isInRtcChannelOnClientSide) {
      throw IllegalStateException("Not in rtc channel")
    }
  }

  /**
   * A null config gives null addresses, and the engine option then carries no custom server
   * addresses. Otherwise every field, IPv6 included, is copied one to one.
   */
  private fun NERtcServerConfig?.normalizeToServerAddresses(): NERtcServerAddresses? {
    return this?.run {
      NERtcServerAddresses().also { target ->
        target.channelServer = channelServer
        target.statisticsServer = statisticsServer
        target.roomServer = roomServer
        target.compatServer = compatServer
        target.nosLbsServer = nosLbsServer
        target.nosUploadSever = nosUploadSever
        target.nosTokenServer = nosTokenServer
        target.cloudProxyServer = cloudProxyServer
        target.webSocketProxyServer = webSocketProxyServer
        target.quicProxyServer = quicProxyServer
        target.mediaProxyServer = mediaProxyServer
        target.useIPv6 = useIPv6
      }
    }
  }

  /**
   * Log tag used by every RoomLog call in this controller.
   */
  companion object {
    const val TAG = "RtcControllerImpl"
  }
}
