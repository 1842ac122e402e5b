// Stand-in for the RTC SDK's AbsNERtcCallbackEx: every engine callback, doing nothing.
package com.netease.lava.nertc.sdk;

import com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;

public abstract class AbsNERtcCallbackEx implements NERtcCallbackEx {
    public void onAudioDeviceChanged(int selected) {
    }

    public void onAudioDeviceStateChange(int deviceType, int deviceState) {
    }

    public void onAudioEffectFinished(int effectId) {
    }

    public void onAudioMixingStateChanged(int reason) {
    }

    public void onClientRoleChange(int oldRole, int newRole) {
    }

    public void onConnectionStateChanged(int state, int reason) {
    }

    public void onConnectionTypeChanged(int newConnectionType) {
    }

    public void onDisconnect(int reason) {
    }

    public void onError(int code) {
    }

    public void onFirstAudioDataReceived(long uid) {
    }

    public void onFirstAudioFrameDecoded(long uid) {
    }

    public void onFirstVideoDataReceived(long uid) {
    }

    public void onFirstVideoFrameDecoded(long uid, int width, int height) {
    }

    public void onJoinChannel(int result, long channelId, long elapsed, long uid) {
    }

    public void onLastmileProbeResult(LastmileProbeResult result) {
    }

    public void onLastmileQuality(int quality) {
    }

    public void onLeaveChannel(int result) {
    }

    public void onLocalAudioVolumeIndication(int volume) {
    }

    public void onLocalAudioVolumeIndication(int volume, boolean enabled) {
    }

    public void onLocalPublishFallbackToAudioOnly(boolean isFallback, NERtcVideoStreamType mediaType) {
    }

    public void onLocalVideoWatermarkState(NERtcVideoStreamType videoType, int state) {
    }

    public void onMediaRightChange(boolean isAudioBanned, boolean isVideoBanned) {
    }

    public void onReJoinChannel(int result, long channelId) {
    }

    public void onReconnectingStart() {
    }

    public void onRecvSEIMsg(long uid, String seiMsg) {
    }

    public void onRemoteAudioVolumeIndication(NERtcAudioVolumeInfo[] speakers, int totalVolume) {
    }

    public void onRemoteSubscribeFallbackToAudioOnly(long uid, boolean isFallback, NERtcVideoStreamType mediaType) {
    }

    public void onUserAudioMute(long uid, boolean mute) {
    }

    public void onUserAudioStart(long uid) {
    }

    public void onUserAudioStop(long uid) {
    }

    public void onUserJoined(long uid) {
    }

    public void onUserLeave(long uid, int reason) {
    }

    public void onUserSubStreamAudioMute(long uid, boolean mute) {
    }

    public void onUserSubStreamAudioStart(long uid) {
    }

    public void onUserSubStreamAudioStop(long uid) {
    }

    public void onUserSubStreamVideoStart(long uid, int maxProfile) {
    }

    public void onUserSubStreamVideoStop(long uid) {
    }

    public void onUserVideoMute(long uid, boolean mute) {
    }

    public void onUserVideoProfileUpdate(long uid, int maxProfile) {
    }

    public void onUserVideoStart(long uid, int maxProfile) {
    }

    public void onUserVideoStop(long uid) {
    }

    public void onVideoDeviceStageChange(int deviceState) {
    }

    public void onVirtualBackgroundSourceEnabled(boolean enabled, int reason) {
    }

    public void onWarning(int code) {
    }
}
