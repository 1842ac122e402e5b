// Stand-in for the RTC SDK's engine. The engine drives a camera, a microphone and a media network, so
// this is a plain stand-in: each call answers as the engine would (0 for success, the state that was
// set when read back), and the callbacks the room kit waits for are posted to the main looper. The
// camera gives frames of one plain colour to the local canvas while video or preview is on, and the
// microphone is silent: local volume 0 while audio is on and volume indication is enabled.
package com.netease.lava.nertc.sdk;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.netease.lava.api.IVideoRender;
import com.netease.lava.nertc.sdk.audio.NERtcAudioFrameObserver;
import com.netease.lava.nertc.sdk.audio.NERtcAudioFrameRequestFormat;
import com.netease.lava.nertc.sdk.audio.NERtcCreateAudioEffectOption;
import com.netease.lava.nertc.sdk.audio.NERtcCreateAudioMixingOption;
import com.netease.lava.nertc.sdk.audio.NERtcReverbParam;
import com.netease.lava.nertc.sdk.live.AddLiveTaskCallback;
import com.netease.lava.nertc.sdk.live.DeleteLiveTaskCallback;
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamTaskInfo;
import com.netease.lava.nertc.sdk.live.UpdateLiveTaskCallback;
import com.netease.lava.nertc.sdk.stats.NERtcStatsObserver;
import com.netease.lava.nertc.sdk.video.NERtcBeautyEffectType;
import com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcScreenConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoFrame;
import com.netease.lava.nertc.sdk.video.NERtcVirtualBackgroundSource;

import java.util.HashMap;
import java.util.Map;

public class NERtcEx {
    /** The engine's code for a call made in the wrong state (not initialized, not in a channel). */
    public static final int ERR_INVALID_OPERATION = 30005;
    private static final int FRAME_INTERVAL_MS = 66;
    private static final NERtcEx instance = new NERtcEx();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private NERtcCallbackEx callback;
    private boolean joined, audioEnabled, videoEnabled, previewing, speakerphoneOn;
    private int volumeIndicationInterval;
    private IVideoRender localCanvas;
    private VideoCallback videoCallback;
    private final Map<String, NERtcLiveStreamTaskInfo> liveTasks = new HashMap<>();
    private final Runnable volumeTick = this::volumeTick;
    private final Runnable frameTick = this::frameTick;

    public static NERtcEx getInstance() {
        return instance;
    }

    public static Version version() {
        return new Version("5.5.2");
    }

    public void init(Context context, String appKey, NERtcCallbackEx callback, NERtcOption option) {
        this.callback = callback;
    }

    public void release() {
        callback = null;
        joined = audioEnabled = videoEnabled = previewing = false;
        volumeIndicationInterval = 0;
        localCanvas = null;
        videoCallback = null;
        liveTasks.clear();
    }

    public int joinChannel(String token, String channelName, long uid) {
        if (callback == null || joined) {
            return ERR_INVALID_OPERATION;
        }
        joined = true;
        // The channel id is the name's hashCode read as an unsigned 32-bit value (a hash of -1
        // gives 4294967295), not an id assigned by the engine's servers, so the same name always
        // gives the same id.
        long channelId = channelName.hashCode() & 0xffffffffL;
        // No other user ever joins here: onUserJoined and the remote audio and video callbacks are
        // never fired, while the real engine reports each remote user in the channel.
        post(cb -> cb.onJoinChannel(0, channelId, 0, uid));
        return 0;
    }

    public int leaveChannel() {
        if (!joined) {
            return ERR_INVALID_OPERATION;
        }
        joined = false;
        post(cb -> cb.onLeaveChannel(0));
        return 0;
    }

    public int enableLocalAudio(boolean enable) {
        audioEnabled = enable;
        scheduleVolume();
        return 0;
    }

    public int enableAudioVolumeIndication(boolean enable, int interval) {
        volumeIndicationInterval = enable ? Math.max(interval, 100) : 0;
        scheduleVolume();
        return 0;
    }

    public int enableLocalVideo(boolean enable) {
        videoEnabled = enable;
        scheduleFrames();
        return 0;
    }

    public int startVideoPreview() {
        previewing = true;
        scheduleFrames();
        return 0;
    }

    public int stopVideoPreview() {
        previewing = false;
        return 0;
    }

    public int setupLocalVideoCanvas(IVideoRender render) {
        localCanvas = render;
        scheduleFrames();
        return 0;
    }

    /**
     * textureWithI420 is ignored, and the callback's boolean result is discarded by frameTick; the
     * callback always gets the 16 by 16 RGBA frames built there, where the real engine passes
     * camera frames.
     */
    public void setVideoCallback(VideoCallback callback, boolean textureWithI420) {
        videoCallback = callback;
    }

    public int setSpeakerphoneOn(boolean on) {
        speakerphoneOn = on;
        return 0;
    }

    public boolean isSpeakerphoneOn() {
        return speakerphoneOn;
    }

    public int enableVirtualBackground(boolean enabled, NERtcVirtualBackgroundSource source) {
        post(cb -> cb.onVirtualBackgroundSourceEnabled(enabled, 0));
        return 0;
    }

    public int addLiveStreamTask(NERtcLiveStreamTaskInfo info, AddLiveTaskCallback callback) {
        liveTasks.put(info.taskId, info);
        handler.post(() -> callback.onAddLiveStreamTask(info.taskId, 0));
        return 0;
    }

    public int updateLiveStreamTask(NERtcLiveStreamTaskInfo info, UpdateLiveTaskCallback callback) {
        int code = liveTasks.containsKey(info.taskId) ? 0 : ERR_INVALID_OPERATION;
        if (code == 0) {
            liveTasks.put(info.taskId, info);
        }
        handler.post(() -> callback.onUpdateLiveStreamTask(info.taskId, code));
        return 0;
    }

    public int removeLiveStreamTask(String taskId, DeleteLiveTaskCallback callback) {
        int code = liveTasks.remove(taskId) != null ? 0 : ERR_INVALID_OPERATION;
        handler.post(() -> callback.onDeleteLiveStreamTask(taskId, code));
        return 0;
    }

    public int startChannelMediaRelay(NERtcMediaRelayParam.ChannelMediaRelayConfiguration config) {
        return joined ? 0 : ERR_INVALID_OPERATION;
    }

    public int updateChannelMediaRelay(NERtcMediaRelayParam.ChannelMediaRelayConfiguration config) {
        return joined ? 0 : ERR_INVALID_OPERATION;
    }

    public int stopChannelMediaRelay() {
        return 0;
    }

    public int startScreenCapture(NERtcScreenConfig config, Intent intent, MediaProjection.Callback callback) {
        return joined ? 0 : ERR_INVALID_OPERATION;
    }

    public void stopScreenCapture() {
    }

    /**
     * The frame is dropped, not sent to the channel as the real engine does; the result only tells
     * whether this stub counts itself joined.
     */
    public boolean pushExternalVideoFrame(NERtcVideoFrame frame) {
        return joined;
    }

    private void post(Event event) {
        handler.post(() -> {
            if (callback != null) {
                event.fire(callback);
            }
        });
    }

    private void scheduleVolume() {
        handler.removeCallbacks(volumeTick);
        if (audioEnabled && volumeIndicationInterval > 0) {
            handler.postDelayed(volumeTick, volumeIndicationInterval);
        }
    }

    private void volumeTick() {
        if (callback != null) {
            callback.onLocalAudioVolumeIndication(0);
        }
        scheduleVolume();
    }

    private void scheduleFrames() {
        handler.removeCallbacks(frameTick);
        if ((videoEnabled || previewing) && (localCanvas != null || videoCallback != null)) {
            handler.postDelayed(frameTick, FRAME_INTERVAL_MS);
        }
    }

    private void frameTick() {
        NERtcVideoFrame frame = new NERtcVideoFrame();
        frame.width = frame.height = 16;
        frame.format = NERtcVideoFrame.Format.RGBA;
        frame.data = new byte[16 * 16 * 4];
        for (int i = 0; i < frame.data.length; i += 4) {
            frame.data[i + 2] = (byte) 0xc8;
            frame.data[i + 3] = (byte) 0xff;
        }
        frame.timeStamp = SystemClock.elapsedRealtime();
        if (videoCallback != null) {
            videoCallback.onVideoCallback(frame);
        }
        if (localCanvas != null) {
            localCanvas.onFrame(frame);
        }
        scheduleFrames();
    }

    public int setupLocalSubStreamVideoCanvas(IVideoRender render) {
        return 0;
    }

    /**
     * Remote canvases are not kept and never receive frames, since this stub has no remote users
     * to draw.
     */
    public int setupRemoteVideoCanvas(IVideoRender render, long uid) {
        return 0;
    }

    public int setupRemoteSubStreamVideoCanvas(IVideoRender render, long uid) {
        return 0;
    }

    public int subscribeRemoteVideoStream(long uid, NERtcRemoteVideoStreamType type, boolean subscribe) {
        return joined ? 0 : ERR_INVALID_OPERATION;
    }

    public int subscribeRemoteAudioStream(long uid, boolean subscribe) {
        return joined ? 0 : ERR_INVALID_OPERATION;
    }

    public int subscribeRemoteSubStreamVideo(long uid, boolean subscribe) {
        return joined ? 0 : ERR_INVALID_OPERATION;
    }

    public int subscribeRemoteSubStreamAudio(long uid, boolean subscribe) {
        return joined ? 0 : ERR_INVALID_OPERATION;
    }

    public int adjustUserPlaybackSignalVolume(long uid, int volume) {
        return joined ? 0 : ERR_INVALID_OPERATION;
    }

    public void setParameters(NERtcParameters parameters) {
    }

    /**
     * The observer is not kept, so no statistics ever arrive; the real engine reports stats to it
     * periodically while in a channel.
     */
    public void setStatsObserver(NERtcStatsObserver observer) {
    }

    public void setStreamAlignmentProperty(boolean enable) {
    }

    public void setAudioSubscribeOnlyBy(long[] uids) {
    }

    /**
     * Nothing is sent; in the real engine remote users get the message through onRecvSEIMsg, which
     * this stub never fires.
     */
    public void sendSEIMsg(String seiMsg) {
    }

    public int setRecordDeviceMute(boolean mute) {
        return 0;
    }

    public int muteLocalAudioStream(boolean mute) {
        return 0;
    }

    public int muteLocalVideoStream(boolean mute) {
        return 0;
    }

    public int setExternalVideoSource(boolean enable) {
        return 0;
    }

    public int enableLocalSubStreamAudio(boolean enable) {
        return 0;
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setClientRole(int role) {
        return 0;
    }

    public int setAudioProfile(int profile, int scenario) {
        return 0;
    }

    public int setLocalVideoConfig(NERtcVideoConfig config) {
        return 0;
    }

    public int switchCamera() {
        return 0;
    }

    public int startAudioDumpWithType(int type) {
        return 0;
    }

    public int stopAudioDump() {
        return 0;
    }

    public int enableEarback(boolean enable, int volume) {
        return 0;
    }

    public int adjustRecordingSignalVolume(int volume) {
        return 0;
    }

    public int startAudioMixing(NERtcCreateAudioMixingOption option) {
        return 0;
    }

    public int pauseAudioMixing() {
        return 0;
    }

    public int resumeAudioMixing() {
        return 0;
    }

    public int stopAudioMixing() {
        return 0;
    }

    public long getAudioMixingCurrentPosition() {
        return 0;
    }

    public int setAudioMixingSendVolume(int volume) {
        return 0;
    }

    public int setAudioMixingPlaybackVolume(int volume) {
        return 0;
    }

    public int playEffect(int effectId, NERtcCreateAudioEffectOption option) {
        return 0;
    }

    public int stopEffect(int effectId) {
        return 0;
    }

    public int stopAllEffects() {
        return 0;
    }

    public int pauseEffect(int effectId) {
        return 0;
    }

    public int resumeEffect(int effectId) {
        return 0;
    }

    public long getEffectCurrentPosition(int effectId) {
        return 0;
    }

    public long getEffectDuration(int effectId) {
        return 0;
    }

    public int setEffectSendVolume(int effectId, int volume) {
        return 0;
    }

    public int setEffectPlaybackVolume(int effectId, int volume) {
        return 0;
    }

    public int setLocalVoiceReverbParam(NERtcReverbParam param) {
        return 0;
    }

    public int setLocalVoiceEqualization(int bandFrequency, int bandGain) {
        return 0;
    }

    public int setLocalVoicePitch(double pitch) {
        return 0;
    }

    public int setRecordingAudioFrameParameters(NERtcAudioFrameRequestFormat format) {
        return 0;
    }

    public int setMixedAudioFrameParameters(NERtcAudioFrameRequestFormat format) {
        return 0;
    }

    public int setAudioFrameObserver(NERtcAudioFrameObserver observer) {
        return 0;
    }

    public long getNtpTimeOffset() {
        return 0;
    }

    public int startBeauty() {
        return 0;
    }

    public void stopBeauty() {
    }

    public int enableBeauty(boolean enable) {
        return 0;
    }

    public int setBeautyEffect(NERtcBeautyEffectType type, float level) {
        return 0;
    }

    public int setBeautyFilterLevel(float level) {
        return 0;
    }

    public int addBeautyFilter(String path) {
        return 0;
    }

    public void removeBeautyFilter() {
    }

    public int addBeautySticker(String path) {
        return 0;
    }

    public void removeBeautySticker() {
    }

    public interface VideoCallback {
        boolean onVideoCallback(NERtcVideoFrame frame);
    }

    private interface Event {
        void fire(NERtcCallbackEx callback);
    }

    public static class Version {
        public final String versionName;

        Version(String versionName) {
            this.versionName = versionName;
        }
    }
}
