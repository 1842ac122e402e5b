// Stand-in for the RTC SDK's NERtcCallbackEx: the engine's callbacks.
package com.netease.lava.nertc.sdk;

import com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;

public interface NERtcCallbackEx {
    void onAudioDeviceChanged(int selected);
    void onAudioDeviceStateChange(int deviceType, int deviceState);
    void onAudioEffectFinished(int effectId);
    void onAudioMixingStateChanged(int reason);
    void onClientRoleChange(int oldRole, int newRole);
    void onConnectionStateChanged(int state, int reason);
    void onConnectionTypeChanged(int newConnectionType);
    void onDisconnect(int reason);
    void onError(int code);
    void onFirstAudioDataReceived(long uid);
    void onFirstAudioFrameDecoded(long uid);
    void onFirstVideoDataReceived(long uid);
    void onFirstVideoFrameDecoded(long uid, int width, int height);
    void onJoinChannel(int result, long channelId, long elapsed, long uid);
    void onLastmileProbeResult(LastmileProbeResult result);
    void onLastmileQuality(int quality);
    void onLeaveChannel(int result);
    void onLocalAudioVolumeIndication(int volume);
    void onLocalAudioVolumeIndication(int volume, boolean enabled);
    void onLocalPublishFallbackToAudioOnly(boolean isFallback, NERtcVideoStreamType mediaType);
    void onLocalVideoWatermarkState(NERtcVideoStreamType videoType, int state);
    void onMediaRightChange(boolean isAudioBanned, boolean isVideoBanned);
    void onReJoinChannel(int result, long channelId);
    void onReconnectingStart();
    void onRecvSEIMsg(long uid, String seiMsg);
    void onRemoteAudioVolumeIndication(NERtcAudioVolumeInfo[] speakers, int totalVolume);
    void onRemoteSubscribeFallbackToAudioOnly(long uid, boolean isFallback, NERtcVideoStreamType mediaType);
    void onUserAudioMute(long uid, boolean mute);
    void onUserAudioStart(long uid);
    void onUserAudioStop(long uid);
    void onUserJoined(long uid);
    void onUserLeave(long uid, int reason);
    void onUserSubStreamAudioMute(long uid, boolean mute);
    void onUserSubStreamAudioStart(long uid);
    void onUserSubStreamAudioStop(long uid);
    void onUserSubStreamVideoStart(long uid, int maxProfile);
    void onUserSubStreamVideoStop(long uid);
    void onUserVideoMute(long uid, boolean mute);
    void onUserVideoProfileUpdate(long uid, int maxProfile);
    void onUserVideoStart(long uid, int maxProfile);
    void onUserVideoStop(long uid);
    void onVideoDeviceStageChange(int deviceState);
    void onVirtualBackgroundSourceEnabled(boolean enabled, int reason);
    void onWarning(int code);
}
