// Stand-in for the RTC SDK's NERtcCreateAudioMixingOption.
package com.netease.lava.nertc.sdk.audio;

public class NERtcCreateAudioMixingOption {
    public String path;
    public int loopCount, sendVolume, playbackVolume;
    public boolean sendEnabled, playbackEnabled;
    public long startTimeStamp;
    public NERtcAudioStreamType sendWithAudioType;
}
