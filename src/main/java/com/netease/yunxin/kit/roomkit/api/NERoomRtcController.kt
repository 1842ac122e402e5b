/*
 * Groups the RTC controls of a joined room: channel membership and relay, local and member mute,
 * screen sharing, stream subscription, rendering, audio routing, mixing and effects, voice
 * processing, raw frames and raw parameters. Calls that take an NECallback report later; the rest
 * return their result at once. The callbacks are declared NECallback<in Unit>, so a callback typed
 * for a supertype, such as NECallback<Any>, also fits.
 */
package com.netease.yunxin.kit.roomkit.api

import android.content.Intent
import android.media.projection.MediaProjection
import com.netease.lava.api.IVideoRender
import com.netease.yunxin.kit.roomkit.api.model.NEAudioDumpType
import com.netease.yunxin.kit.roomkit.api.model.NERoomCreateAudioEffectOption
import com.netease.yunxin.kit.roomkit.api.model.NERoomCreateAudioMixingOption
import com.netease.yunxin.kit.roomkit.api.model.NERoomReverbParam
import com.netease.yunxin.kit.roomkit.api.model.NERoomRtcAudioFrameRequestFormat
import com.netease.yunxin.kit.roomkit.api.model.NEVideoStreamType
import com.netease.yunxin.kit.roomkit.api.view.NERoomVideoView

/**
 * Audio and video of a joined room. The Int results are the engine's codes, 0 for success, and -1
 * for a member the engine cannot address.
 */
interface NERoomRtcController : NERoomRtcBaseController {
  fun joinRtcChannel(callback: NECallback<in Unit>?)
  fun leaveRtcChannel(callback: NECallback<in Unit>?)
  fun startChannelMediaRelay(callback: NECallback<in Unit>?)
  /**
   * Starting the relay reports through a callback, but stopping returns a code at once.
   */
  fun stopChannelMediaRelay(): Int
  fun setRecordDeviceMute(mute: Boolean): Int
  /**
   * role, like the profile value below, is an engine integer and is passed as is.
   */
  fun setClientRole(role: Int): Int
  fun setChannelProfile(value: Int): Int

  fun muteMyAudio(callback: NECallback<in Unit>?)
  fun unmuteMyAudio(callback: NECallback<in Unit>?)
  fun muteMyVideo(callback: NECallback<in Unit>?)
  fun unmuteMyVideo(callback: NECallback<in Unit>?)
  fun muteMemberAudio(userUuid: String, callback: NECallback<in Unit>?)
  fun unmuteMemberAudio(userUuid: String, callback: NECallback<in Unit>?)
  fun muteMemberVideo(userUuid: String, callback: NECallback<in Unit>?)
  fun unmuteMemberVideo(userUuid: String, callback: NECallback<in Unit>?)

  /**
   * screenShareResultData is the Intent returned by the system's screen-capture permission
   * request; mediaProjectionCallback is told when the projection stops.
   */
  fun startScreenShare(
    screenShareResultData: Intent,
    mediaProjectionCallback: MediaProjection.Callback,
    callback: NECallback<in Unit>?
  )
  fun stopScreenShare(callback: NECallback<in Unit>?)
  fun stopMemberScreenShare(userUuid: String, callback: NECallback<in Unit>?)
  fun getScreenSharingUserUuid(): String?

  fun subscribeRemoteVideoStream(userUuid: String, streamType: NEVideoStreamType): Int
  fun unsubscribeRemoteVideoStream(userUuid: String, streamType: NEVideoStreamType): Int
  fun subscribeRemoteVideoSubStream(userUuid: String): Int
  fun unsubscribeRemoteVideoSubStream(userUuid: String): Int
  fun subscribeRemoteAudioStream(userUuid: String): Int
  fun unsubscribeRemoteAudioStream(userUuid: String): Int
  fun subscribeRemoteAudioSubStream(userUuid: String): Int
  fun unsubscribeRemoteAudioSubStream(userUuid: String): Int
  fun setAudioSubscribeOnlyBy(uidList: List<String>)

  /**
   * A remote member's video goes either to a NERoomVideoView canvas or to a raw IVideoRender such
   * as FlutterVideoRenderer, which then receives frames through onFrame; both accept null.
   */
  fun setupRemoteVideoCanvas(videoView: NERoomVideoView?, userUuid: String): Int
  fun setupRemoteVideoSubStreamCanvas(videoView: NERoomVideoView?, userUuid: String): Int
  fun setupRemoteVideoRender(videoRender: IVideoRender?, userUuid: String): Int
  fun setupRemoteVideoSubStreamRender(videoRender: IVideoRender?, userUuid: String): Int
  /**
   * The frame carries either bytes in data or a texture in textureId, as its format says.
   */
  fun pushExternalVideoFrame(frame: NERoomVideoFrame): Int
  fun setExternalVideoSource(enable: Boolean): Int

  fun setSpeakerphoneOn(on: Boolean): Int
  fun isSpeakerphoneOn(): Boolean
  /**
   * Ear-back is switched on with a volume and off without one.
   */
  fun enableEarBack(volume: Int): Int
  fun disableEarBack(): Int
  fun enableAudioVolumeIndication(enable: Boolean, interval: Int): Int
  /**
   * type picks PCM, WAV or ALL for the dump that stopAudioDump ends.
   */
  fun startAudioDump(type: NEAudioDumpType): Int
  fun stopAudioDump(): Int
  fun adjustUserPlaybackSignalVolume(userUuid: String, volume: Int): Int
  fun adjustRecordingSignalVolume(volume: Int): Int
  /**
   * profile and scenario are engine integers, unlike the string names in NERoleAudioParams.
   */
  fun setLocalAudioProfile(profile: Int, scenario: Int): Int
  fun enableLocalSubStreamAudio(): Int
  fun disableLocalSubStreamAudio(): Int

  /**
   * Mixing has a single track, so its controls take no id; effects are addressed by the caller's
   * effectId.
   */
  fun startAudioMixing(option: NERoomCreateAudioMixingOption): Int
  fun pauseAudioMixing(): Int
  fun resumeAudioMixing(): Int
  fun stopAudioMixing(): Int
  /**
   * Positions here and in setEffectPosition are Long values.
   */
  fun getAudioMixingCurrentPosition(): Long
  fun setAudioMixingSendVolume(volume: Int): Int
  fun setAudioMixingPlaybackVolume(volume: Int): Int
  fun playEffect(effectId: Int, option: NERoomCreateAudioEffectOption): Int
  fun stopEffect(effectId: Int): Int
  fun stopAllEffects(): Int
  fun pauseEffect(effectId: Int): Int
  fun resumeEffect(effectId: Int): Int
  fun setEffectPosition(effectId: Int, pos: Long): Int
  fun getEffectCurrentPositionWithId(effectId: Int): Long
  fun getEffectDurationWithId(effectId: Int): Long
  fun setEffectSendVolume(effectId: Int, volume: Int): Int
  fun setEffectPlaybackVolume(effectId: Int, volume: Int): Int

  fun setLocalVoiceReverbParam(param: NERoomReverbParam): Int
  fun setLocalVoiceEqualization(bandFrequency: Int, bandGain: Int): Int
  fun setLocalVoicePitch(pitch: Double): Int
  /**
   * The recording and mixed frame formats are set separately.
   */
  fun setRecordingAudioFrameParameters(format: NERoomRtcAudioFrameRequestFormat): Int
  fun setMixedAudioFrameParameters(format: NERoomRtcAudioFrameRequestFormat): Int
  /**
   * The observer is nullable, so null can be passed here.
   */
  fun setAudioFrameObserver(observer: NERoomRtcAudioFrameObserver?): Int

  /**
   * getParameter returns a nullable String, and setParameters accepts a value of any type.
   */
  fun getParameter(parameterKey: String, extraInfo: String): String?
  fun setParameters(parameter: String, value: Any)
  fun getNtpTimeOffset(): Long
  fun setStreamAlignmentProperty(enable: Boolean)
  fun sendSEIMsg(seiMsg: String)
}
