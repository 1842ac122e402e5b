/*
 * Declares the callbacks a channel implementation receives for room, user, audio and video track,
 * media relay, connection, probe and first-frame events. Every method returns void, so all data
 * arrives through arguments, and many take a trailing cid value.
 */
package com.netease.lava.api;

import com.netease.lava.api.model.RTCUrlParam;
import com.netease.lava.api.model.RTCUserInfo;

public interface ILavaRtcChannelSink {

    /**
     * Delivers the join outcome as result, along with the users already present as an RTCUserInfo
     * array and two flags for automatic audio and video subscription.
     */
    void onJoinRoom(long cid, int trackCount, int result, int accessMode, long joinTimestamp, long tsInServer, RTCUserInfo[] infos, String playUserId, boolean autoSubscribeAudio, boolean autoSubscribeVideo);

    void onConnectUpdate(int reason, long cid);

    void onLeaveRoom(int reason, long cid);

    void onUserRoleChanged(int reason, long cid);

    void onUserJoin(long value1, String user, long cid);

    void onUserLeave(long value1, int value2, long cid);

    /**
     * Audio callbacks name the user by a long, while the video callbacks below pass a String user.
     */
    void onUserAudioStart(long cid, boolean value2, long value3, int value4);

    void onUserAudioStop(long cid, long value2, int value3);

    void onUserAudioMute(long cid, long value2, int value3);

    void onUserAudioUnMute(long cid, long value2, int value3);

    /**
     * Video start and profile update carry a profileType; stop, mute and unmute carry only the
     * user and timestamp.
     */
    void onUserVideoStart(long cid, String user, int profileType, long ts);

    void onUserVideoStop(long cid, String user, long ts);

    void onUserVideoMute(long cid, String user, long ts);

    void onUserVideoUnMute(long cid, String user, long ts);

    void onUserVideoProfileUpdate(long cid, String user, int profileType, long ts);

    /**
     * Keyed by uid instead of cid, with audio and video rights as separate flags.
     */
    void onChangeMediaRight(long uid, boolean audio, boolean video);

    void onMediaConnectionStatusUpdate(int event, long status, int reason, long cid);

    void onICEMessage(long level, String expand, int errorStatus, long cid);

    /**
     * Shares its full parameter list with onMediaRelayStop, so both can be routed through one
     * handler.
     */
    void onMediaRelayStart(long value1, long value2, String value3, int value4, String cname, long addTs);

    void onMediaRelayStop(long value1, long value2, String value3, int value4, String cname, long addTs);

    void onMediaRelayPubSucc(long value1, long value2, String value3, int value4, long addTs);

    void onRedirectNotify(long cid);

    void onSignalRestart(long cid);

    /**
     * Single completion point for asynchronous calls: type and callId let a receiver match the
     * request, and object is untyped, so receivers must cast it.
     */
    void onAsyncCallFinish(int type, int code, long callId, Object object, long cid);

    void onSyncFinished(int code, long mediaUid);

    void onAbilityNotMatchNotify(int abilityId, String userId, long cid);

    void onFirstAudioDataSent(long value1, long value2, String cname);

    void onFirstVideoDataSent(long value1, String value2, long value3);

    void onFirstVideoCompleteFrameReceived(long value1, String value2, long value3, long type);

    void onFirstVideoFrameDecoded(long value1, String value2, long value3, int value4, int value5, long value6, long value7);

    void onFirstAudioDataReceived(long value1, long value2, long value3);

    void onFirstAudioFrameDecoded(long value1, long value2, long value3, long value4);

    void onLiveStreamState(String value1, String value2, int value3, long cid);

    void onPingResult(long value1, RTCUrlParam[] value2, RTCUrlParam[] value3, long value4);

    void onASLFallback(long value1, int value2);

    void onFirstVideoFrameToRender(long value1, String value2, long value3, long value4, long cid);

    /**
     * Keyed by callId rather than cid, like onLastmileProbeTestResult.
     */
    void onLastmileProbeQuality(int quality, long callId);

    /**
     * Reports upload and download figures in one call; the two booleans sit at the third and
     * eighth positions between int fields, so argument order matters when editing.
     */
    void onLastmileProbeTestResult(int state, int lastmileDelay, boolean value3, int uploadBandwidth, int uploadJitter, int uploadLostRate, int downBandwidth, boolean value8, int downJitter, int downLostRate, int downRtt, int uploadRtt, long callId);

    void onVirtualBackgroundSourceEnabled(boolean value1, int value2);

    void onLocalPublishFallbackToAudioOnly(boolean value1, int value2, long cid);

    void onRemoteSubscribeFallbackToAudioOnly(long value1, boolean value2, int value3, long cid);

    void onRecvSEIMsg(long value1, String value2, long cid);
}
