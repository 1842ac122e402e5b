/*
 * Logs the RTC engine's callbacks at info level under one tag, each message formed as the callback
 * name followed by its arguments. A group of callbacks at the end is overridden with empty bodies,
 * so those events produce no log line. The class is open, so a subclass can override only the
 * callbacks it reacts to. It can call super to keep the log line or leave super out to drop it.
 */
package com.netease.yunxin.kit.roomkit.impl.rtc

import com.netease.lava.nertc.sdk.AbsNERtcCallbackEx
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog

internal open class NERtcCallbackWrapper : AbsNERtcCallbackEx() {

    /**
     * The message lists result, channelId and uid before elapsed, which differs from the parameter
     * order. For example, result 0, channel 12, elapsed 40 and uid 7 log as "onJoinChannel: 0, 12,
     * 7, 40 ms".
     */
    override fun onJoinChannel(result: Int, channelId: Long, elapsed: Long, uid: Long) {
        RoomLog.i(
            TAG,
            "onJoinChannel: $result, $channelId, $uid, " +
                "$elapsed ms"
        )
    }

    override fun onLeaveChannel(result: Int) {
        RoomLog.i(TAG, "onLeaveChannel: $result")
    }

    override fun onUserJoined(uid: Long) {
        RoomLog.i(TAG, "onUserJoined: $uid")
    }

    override fun onUserLeave(uid: Long, reason: Int) {
        RoomLog.i(TAG, "onUserLeave: $uid, $reason")
    }

    override fun onUserAudioStart(uid: Long) {
        RoomLog.i(TAG, "onUserAudioStart: $uid")
    }

    override fun onUserAudioStop(uid: Long) {
        RoomLog.i(TAG, "onUserAudioStop: $uid")
    }

    override fun onUserVideoStart(uid: Long, maxProfile: Int) {
        RoomLog.i(TAG, "onUserVideoStart: $uid, $maxProfile")
    }

    override fun onUserVideoStop(uid: Long) {
        RoomLog.i(TAG, "onUserVideoStop: $uid")
    }

    override fun onDisconnect(reason: Int) {
        RoomLog.i(TAG, "onDisconnect: $reason")
    }

    override fun onClientRoleChange(oldRole: Int, newRole: Int) {
        RoomLog.i(TAG, "onClientRoleChange: $oldRole, $newRole")
    }

    override fun onUserSubStreamVideoStart(uid: Long, maxProfile: Int) {
        RoomLog.i(TAG, "onUserSubStreamVideoStart: $uid, $maxProfile")
    }

    override fun onUserSubStreamVideoStop(uid: Long) {
        RoomLog.i(TAG, "onUserSubStreamVideoStop: $uid")
    }

    override fun onUserAudioMute(uid: Long, mute: Boolean) {
        RoomLog.i(TAG, "onUserAudioMute: $uid, $mute")
    }

    override fun onUserVideoMute(uid: Long, mute: Boolean) {
        RoomLog.i(TAG, "onUserVideoMute: $uid, $mute")
    }

    override fun onFirstAudioDataReceived(uid: Long) {
        RoomLog.i(TAG, "onFirstAudioDataReceived: $uid")
    }

    override fun onFirstVideoDataReceived(uid: Long) {
        RoomLog.i(TAG, "onFirstVideoDataReceived: $uid")
    }

    override fun onFirstAudioFrameDecoded(uid: Long) {
        RoomLog.i(TAG, "onFirstAudioFrameDecoded: $uid")
    }

    override fun onFirstVideoFrameDecoded(uid: Long, width: Int, height: Int) {
        RoomLog.i(TAG, "onFirstVideoFrameDecoded: $uid, $width, $height")
    }

    override fun onUserVideoProfileUpdate(uid: Long, maxProfile: Int) {
        RoomLog.i(TAG, "onUserVideoProfileUpdate: $uid, $maxProfile")
    }

    override fun onAudioDeviceChanged(selected: Int) {
        RoomLog.i(TAG, "onAudioDeviceChanged: $selected")
    }

    override fun onAudioDeviceStateChange(deviceType: Int, deviceState: Int) {
        RoomLog.i(TAG, "onAudioDeviceStateChange: $deviceType, $deviceState")
    }

    /**
     * The method name has to match the base class spelling exactly, or the override modifier will
     * not compile.
     */
    override fun onVideoDeviceStageChange(deviceState: Int) {
        RoomLog.i(TAG, "onVideoDeviceStageChange: $deviceState")
    }

    override fun onConnectionTypeChanged(newConnectionType: Int) {
        RoomLog.i(TAG, "onConnectionTypeChanged: $newConnectionType")
    }

    override fun onReconnectingStart() {
        RoomLog.i(TAG, "onReconnectingStart")
    }

    override fun onReJoinChannel(result: Int, channelId: Long) {
        RoomLog.i(TAG, "onReJoinChannel: $result, $channelId")
    }

    /**
     * Unlike the other messages, state and reason are separated by a space and no comma.
     */
    override fun onConnectionStateChanged(state: Int, reason: Int) {
        RoomLog.i(TAG, "onConnectionStateChanged: $state $reason")
    }

    /**
     * seiMsg can be null, and the string template then prints the text "null", so a null message
     * still logs without throwing.
     */
    override fun onRecvSEIMsg(rtcUid: Long, seiMsg: String?) {
        RoomLog.i(TAG, "onRecvSEIMsg: $rtcUid $seiMsg")
    }

    /**
     * Errors and warnings are logged at the same info level as the other events. A log filter on
     * level alone will therefore not single them out.
     */
    override fun onError(code: Int) {
        RoomLog.i(TAG, "onError: $code")
    }

    override fun onWarning(code: Int) {
        RoomLog.i(TAG, "onWarning: $code")
    }

    /**
     * An empty body keeps volume reports out of the log. The five overrides that follow do the
     * same for their events.
     */
    override fun onLocalAudioVolumeIndication(volume: Int, enabled: Boolean) {
        // ignore
    }

    override fun onMediaRightChange(isAudioBanned: Boolean, isVideoBanned: Boolean) {
        // ignore
    }

    override fun onUserSubStreamAudioStart(uid: Long) {
        // ignore
    }

    override fun onUserSubStreamAudioStop(uid: Long) {
        // ignore
    }

    override fun onUserSubStreamAudioMute(uid: Long, mute: Boolean) {
        // ignore
    }

    /**
     * videoType is nullable and is not read.
     */
    override fun onLocalVideoWatermarkState(videoType: NERtcVideoStreamType?, state: Int) {
        // ignore
    }

    override fun onVirtualBackgroundSourceEnabled(enabled: Boolean, reason: Int) {
        // ignore
    }

    /**
     * TAG is the single tag shared by every message this class logs, and subclasses cannot see it
     * because it is private.
     */
    companion object {
        private const val TAG = "RoomRtcCallback"
    }
}
