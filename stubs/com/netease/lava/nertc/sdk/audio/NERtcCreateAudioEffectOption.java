// Stand-in for the RTC SDK's NERtcCreateAudioEffectOption.
package com.netease.lava.nertc.sdk.audio;

public class NERtcCreateAudioEffectOption {
    public String path;
    public int loopCount, sendVolume, playbackVolume;
    public boolean sendEnabled, playbackEnabled;
}
